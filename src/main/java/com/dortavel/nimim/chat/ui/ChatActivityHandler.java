/*
 * Handler that holds its BaseChatActivity and passes each message on to the base Handler
 * implementation.
 */
package com.dortavel.nimim.chat.ui;

import android.os.Handler;
import android.os.Message;

class ChatActivityHandler extends Handler {
    final BaseChatActivity activity;

    ChatActivityHandler(BaseChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
    }
}
