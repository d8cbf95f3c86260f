/*
 * Receives a message list from the NIM SDK, replaces the activity's messages with it, and tells
 * the activity's handler to redraw. Failures and exceptions change nothing.
 */
package com.dortavel.im.ui;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

class WenPushMessageCallback implements RequestCallback {
    final WenPushActivity activity;

    WenPushMessageCallback(WenPushActivity wenPushActivity) {
        this.activity = wenPushActivity;
    }

    public void onFailed(int code) {
    }

    public void onSuccess(Object result) {
        // The raw callback delivers an Object, which is cast to a message list here.
        updateMessages((List) result);
    }

    public void onException(Throwable th) {
    }

    public void updateMessages(List<IMMessage> list) {
        this.activity.messages.clear();
        this.activity.messages.addAll(list);
        // The redraw is requested as message 1 on the handler and is not done in this callback.
        this.activity.messageHandler.sendEmptyMessage(1);
    }
}
