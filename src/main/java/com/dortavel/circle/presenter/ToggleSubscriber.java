/*
 * Forwards a praise response, together with the flag given at construction, to
 * ArticleDetailPresenter.parsePraiseResponse. When the presenter has no view, both the response
 * and any error are ignored.
 */
package com.dortavel.circle.presenter;

import com.dortavel.net.StringObserver;

class ToggleSubscriber extends StringObserver {
        final ArticleDetailPresenter presenter;
        /**
         * Passed unchanged to parsePraiseResponse with each response.
         */
        final boolean flag;

        ToggleSubscriber(ArticleDetailPresenter presenter, boolean flag) {
            this.presenter = presenter;
            this.flag = flag;
        }

        @Override
        public void onNext(String response) {
            handleResponse(response);
        }

        public void handleResponse(String response) {
            if (presenter.getView() == null) {
                return;
            }
            presenter.parsePraiseResponse(response, flag);
        }

        @Override
        public void onError(Throwable e) {
            if (presenter.getView() == null) {
                return;
            }
            // An error shows no message and only sets replyPraiseReady to true.
            presenter.replyPraiseReady = true;
        }
    }
