/*
 * Receives the view-count reply as a string and hands it to ArticleViewCounter.handleResponse. On
 * an error it passes the message to the counter's listener, unless release has cleared it.
 */
package com.dortavel.search;

import com.dortavel.net.StringObserver;

class ViewCountSubscriber extends StringObserver {

    @Override
    public void onNext(String result) {
        handleResult(result);
    }

    @Override
    public void onError(Throwable e) {
        if (outer.listener != null) {
            outer.listener.onViewCountError(new Exception(e.getMessage()));
        }
    }

    public void handleResult(String response) {
        outer.handleResponse(response);
    }

    final ArticleViewCounter outer;

    ViewCountSubscriber(ArticleViewCounter outer) {
        this.outer = outer;
    }
}
