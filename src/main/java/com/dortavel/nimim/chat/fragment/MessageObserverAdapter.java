package com.dortavel.nimim.chat.fragment;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

class MessageObserverAdapter implements Observer {

    final BaseChatFragment fragment;

    MessageObserverAdapter(BaseChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(Object messages) {
        handleMessages((List<IMMessage>) messages);
    }

    public void handleMessages(List<IMMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }

        fragment.onReceivedMessages(messages);
    }
}
