/*
 * Receives SDK message status events and passes only those for this controller's session to
 * updateMessageStatus, which matches them to list entries by uuid.
 */
package com.dortavel.nimim.chat.input;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

class MessageStatusObserver implements Observer<IMMessage> {
    final MessageController controller;

    MessageStatusObserver(MessageController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(IMMessage message) {
        onMessageStatus(message);
    }

    public void onMessageStatus(IMMessage message) {
        // Events from other conversations are dropped before any list lookup.
        if (!controller.isSameSession(message)) {
            return;
        }

        controller.updateMessageStatus(message);
    }
}
