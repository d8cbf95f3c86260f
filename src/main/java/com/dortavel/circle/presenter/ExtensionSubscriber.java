/*
 * Receives the extension response requested by hideProgress and passes it to
 * handleExtensionResponse, which also ends the view's refresh. A detached view skips everything.
 * On error it shows the ApiException message or the generic network error, and refreshComplete is
 * not called on that path.
 */
package com.dortavel.circle.presenter;

import com.dortavel.exception.ApiException;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

class ExtensionSubscriber extends StringObserver {
        final AnswerDetailsPresenter presenter;

        ExtensionSubscriber(AnswerDetailsPresenter presenter) {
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
            presenter.handleExtensionResponse(response);
        }

        @Override
        public void onError(Throwable e) {
            if (presenter.isViewDetached()) {
                return;
            }
            if (e instanceof ApiException) {
                ActivityNavigator.showToast(presenter.getView().getContext(), e.getMessage());
            } else {
                NetworkUtil.showNetworkError(presenter.getView().getContext());
            }
        }
    }
