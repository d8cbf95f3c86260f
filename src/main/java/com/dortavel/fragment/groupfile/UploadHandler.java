/*
 * Handler for the upload fragment that finishes the host activity on message 1 and ignores every
 * other message.
 */
package com.dortavel.fragment.groupfile;

import android.os.Handler;
import android.os.Message;

class UploadHandler extends Handler {
    final GroupFileUploadFragment fragment;

    UploadHandler(GroupFileUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            fragment.getActivity().finish();
        }
    }
}
