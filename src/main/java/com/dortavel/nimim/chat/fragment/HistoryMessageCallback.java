package com.dortavel.nimim.chat.fragment;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

class HistoryMessageCallback implements RequestCallback {

    final BaseChatFragment fragment;

    HistoryMessageCallback(BaseChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        storeFirstMessage((List<IMMessage>) result);
    }

    @Override
    public void onFailed(int code) {

    }

    @Override
    public void onException(Throwable e) {

    }

    public void storeFirstMessage(List<IMMessage> messages) {
        if (!messages.isEmpty()) {
            fragment.lastMessage = messages.get(0);
        }
    }
}
