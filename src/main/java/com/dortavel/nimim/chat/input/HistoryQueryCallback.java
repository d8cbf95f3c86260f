/*
 * Handles one page of a chained backward history search for an anchor message and collects pages
 * in controller.pendingMessages until the anchor appears. Each miss prepends the page and calls
 * queryHistory again, starting from the oldest pending message. A hit prepends only the messages
 * after the anchor, gives the collection to the session callback, adds it to the front of the
 * controller's list and scrolls to the top.
 */
package com.dortavel.nimim.chat.input;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

class HistoryQueryCallback implements RequestCallback<List<IMMessage>> {
    final MessageController controller;
    final IMMessage message;
    /**
     * Holds the page size passed to the next queryHistory call, despite its name.
     */
    final int position;

    HistoryQueryCallback(MessageController controller, IMMessage message, int position) {
        this.controller = controller;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onSuccess(List<IMMessage> result) {
        handleResult(result);
    }

    public void handleResult(List<IMMessage> result) {
        int index = controller.indexOfMessage(result, message);
        if (index >= 0) {
            // 如果本次查询到锚点，则跳转
            for (int i = result.size() - 1; i > index; --i) {
                controller.pendingMessages.add(0, result.get(i));
            }

            controller.sessionContext.callback.onMessagesLoaded(controller.pendingMessages);


            controller.messages.addAll(0, controller.pendingMessages);
            controller.scrollToPosition(0, true);
        } else {
            // A page of 0 or 1 messages ends the chain silently; nothing is added to the list and
            // nothing is scrolled.
            if (result.size() <= 1) {
                // 已到历史记录开头，结束查询
                return;
            }
            // Element 0 is left out, and every other element is prepended in order; the new front
            // of pending becomes the next query's starting point.
            for (int i = result.size() - 1; i > 0; --i) {
                controller.pendingMessages.add(0, result.get(i));
            }
            // 否则继续查询
            controller.queryHistory(position, message, controller.pendingMessages.get(0));

        }
    }

    @Override
    public void onFailed(int code) {

    }

    @Override
    public void onException(Throwable exception) {

    }
}
