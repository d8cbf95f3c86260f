/*
 * Forwards the result of a history query to its loader. A failure or an exception is turned into
 * an empty page, so the loader gets a list for every request except a successful one that returns
 * null.
 */
package com.dortavel.nimim.chat.input;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands one page of history to the HistoryLoader that asked for it.
 */
class HistoryLoadCallback implements RequestCallback<List<IMMessage>> {
    final MessageController.HistoryLoader loader;

    HistoryLoadCallback(MessageController.HistoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(List<IMMessage> messages) {
        // A null result calls nothing on the loader.
        if (messages != null) {
            loader.onHistoryLoaded(messages);
        }
    }

    @Override
    public void onFailed(int code) {
        loader.onHistoryLoaded(new ArrayList<IMMessage>());
    }

    @Override
    public void onException(Throwable exception) {
        loader.onHistoryLoaded(new ArrayList<IMMessage>());
    }
}
