/*
 * Passes the answer details response to handleAnswerDetailsResponse, skipping it when the view is
 * detached. On error the web view is reset: an ApiException gives its message with code 36, and
 * any other error an empty message with code 37.
 */
package com.dortavel.circle.presenter;

import com.dortavel.exception.ApiException;
import com.dortavel.net.StringObserver;

/**
     * 问题回答
     */
    class AnswerDetailsSubscriber extends StringObserver {
        final AnswerDetailsPresenter presenter;

        AnswerDetailsSubscriber(AnswerDetailsPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onNext(String response) {
            handleResponse(response);
        }

        public void handleResponse(String response) {
            if (presenter.isViewDetached()) {
                return;
            }
            presenter.handleAnswerDetailsResponse(response);
        }

        @Override
        public void onError(Throwable e) {
            if (presenter.isViewDetached()) {
                return;
            }
            if (e instanceof ApiException) {
                presenter.getView().webViewReset(e.getMessage(), 36);
            } else {
                presenter.getView().webViewReset("", 37);
            }
        }
    }
