/*
 * Runs work on the fragment's handler thread: message code 1 makes the fragment recount unread
 * messages, and any other code is ignored.
 */
package com.dortavel.im.fragment;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final MessageFragmentV3 fragment;

    MessageHandler(MessageFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // RecentContactMenuListener posts code 1 after deleting a contact, after first
            // removing any pending 1 so only one recount is queued.
            case 1:
                fragment.countUnread();
                break;
            default:
                break;
        }
    }
}
