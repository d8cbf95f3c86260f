/*
 * Receives the question extension response (tags, collect, follow and praise flags) and passes it
 * to parseExtension. Failures reset the WebView: an ApiException uses its message with code 36,
 * and any other error uses an empty message with code 37.
 */
package com.dortavel.circle.presenter;

import com.dortavel.net.StringObserver;
import com.dortavel.exception.ApiException;

class ExtensionSubscriber2 extends StringObserver {
    final QuestionDetailsPresenter presenter;


    ExtensionSubscriber2(QuestionDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String response) {
        onExtensionLoaded(response);
    }

    public void onExtensionLoaded(String json) {
        if (presenter.isViewDetached())
            return;
        presenter.parseExtension(json);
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
