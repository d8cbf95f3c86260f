/*
 * Receives the oppose or withdraw result and reopens the presenter's requestReady gate, then lets
 * handleOpposeResponse update the oppose state. Errors also reopen the gate before showing the
 * ApiException message or the generic network error. A detached view skips everything, including
 * the gate reset.
 */
package com.dortavel.circle.presenter;

import com.dortavel.exception.ApiException;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

/**
     * 反对或取消反对该回答发起的请求
     */
    class OpposeSubscriber extends StringObserver {
        final AnswerDetailsPresenter presenter;

        OpposeSubscriber(AnswerDetailsPresenter presenter) {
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
            // The gate reopens before parsing, so it is already open even if parsing throws.
            presenter.requestReady = true;
            presenter.handleOpposeResponse(response);
        }

        @Override
        public void onError(Throwable e) {
            if (presenter.isViewDetached()) {
                return;
            }
            presenter.requestReady = true;
            if (e instanceof ApiException) {
                ActivityNavigator.showToast(presenter.getView().getContext(), e.getMessage());
            } else {
                NetworkUtil.showNetworkError(presenter.getView().getContext());
            }
        }
    }
