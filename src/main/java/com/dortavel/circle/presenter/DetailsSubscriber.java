/*
 * Receives a page of question details and answers and passes it to handleDetailsResponse as a
 * non-preloading call. Failures reset the WebView: an ApiException shows its message with code 36,
 * and any other error shows an empty message with code 37.
 */
package com.dortavel.circle.presenter;

import com.dortavel.net.StringObserver;
import com.dortavel.exception.ApiException;

class DetailsSubscriber extends StringObserver {
    final QuestionDetailsPresenter presenter;


    DetailsSubscriber(QuestionDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String response) {
        onDetailsLoaded(response);
    }

    public void onDetailsLoaded(String json) {
        if (presenter.isViewDetached()) {
            return;
        }
        presenter.handleDetailsResponse(json, false);
    }

    @Override
    public void onError(Throwable throwable) {
        if (presenter.isViewDetached()) {
            return;
        }
        if (throwable instanceof ApiException) {
            presenter.getView().webViewReset(throwable.getMessage(), 36);
        } else {
            presenter.getView().webViewReset("", 37);
        }
    }

}
