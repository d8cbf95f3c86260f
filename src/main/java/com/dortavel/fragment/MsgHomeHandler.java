/*
 * Handler for MsgHomeFragment that the no-argument super constructor binds to the creating
 * thread's Looper; each message first goes to the base handleMessage.
 */
package com.dortavel.fragment;

import android.os.Handler;
import android.os.Message;

class MsgHomeHandler extends Handler {
    final MsgHomeFragment fragment;

    MsgHomeHandler(MsgHomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
    }
}
