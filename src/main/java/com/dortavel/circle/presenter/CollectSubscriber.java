/*
 * Routes the collect result to handleCollectResponse unless the view is detached. On error it
 * calls finishCollect with failure, which reopens the collect gate and shows the failure toast.
 */
package com.dortavel.circle.presenter;

import com.dortavel.net.StringObserver;

class CollectSubscriber extends StringObserver {
        final AnswerDetailsPresenter presenter;

        CollectSubscriber(AnswerDetailsPresenter presenter) {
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
            presenter.handleCollectResponse(response);
        }

        @Override
        public void onError(Throwable e) {
            if (presenter.isViewDetached()) {
                return;
            }
            presenter.finishCollect(false, !presenter.isCollected);
        }
    }
