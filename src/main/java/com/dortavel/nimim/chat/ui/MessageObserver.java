/*
 * Receives batches of incoming messages from the SDK's receive observer and hands them to the
 * activity's showMessages.
 */
package com.dortavel.nimim.chat.ui;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

class MessageObserver implements Observer<List<IMMessage>> {
    final BaseChatActivity activity;

    MessageObserver(BaseChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void onEvent(List<IMMessage> msgs) {
        this.handleMessages(msgs);
    }

    public void handleMessages(List<IMMessage> msgs) {
        // Null or empty batches are dropped before they reach the list.
        if (msgs == null || msgs.isEmpty()) {
            return;
        }
        activity.showMessages(msgs);
    }
}
