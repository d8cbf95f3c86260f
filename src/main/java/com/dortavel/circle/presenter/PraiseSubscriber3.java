/*
 * Receives the question praise response for QuestionDetailsPresenter. While the view is attached
 * it releases praiseReady and passes the JSON to handlePraiseResult. On failure it toasts the
 * ApiException message, or the generic network error for any other throwable.
 */
package com.dortavel.circle.presenter;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;
import com.dortavel.exception.ApiException;
import com.dortavel.util.ActivityNavigator;

class PraiseSubscriber3 extends StringObserver {
    final QuestionDetailsPresenter presenter;


    PraiseSubscriber3(QuestionDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String response) {
        onPraiseLoaded(response);
    }

    public void onPraiseLoaded(String json) {
        if (presenter.isViewDetached()) {
            return;
        }
        // Reset first so onResume accepts the next toggle whatever the server returned. A detached
        // view leaves the flag false.
        presenter.praiseReady = true;
        presenter.handlePraiseResult(json);
    }

    @Override
    public void onError(Throwable throwable) {
        if (presenter.isViewDetached()) {
            return;
        }
        presenter.praiseReady = true;
        if (throwable instanceof ApiException) {
            ActivityNavigator.showToast(presenter.getView().getContext(), throwable.getMessage());
        } else {
            NetworkUtil.showNetworkError(presenter.getView().getContext());
        }
    }

}
