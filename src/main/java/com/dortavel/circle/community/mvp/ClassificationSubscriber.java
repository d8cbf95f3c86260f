/*
 * Network observer for the classification request: each emitted string goes through deliver to
 * ClassificationPresenter.parseResponse, and a failure reaches the presenter's view as the
 * throwable's toString text.
 */
package com.dortavel.circle.community.mvp;

import com.dortavel.net.StringObserver;

class ClassificationSubscriber extends StringObserver {
    final ClassificationPresenter presenter;
    ClassificationSubscriber(ClassificationPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onNext(String result) {
        deliver(result);
    }

    public void deliver(String result) {
        presenter.parseResponse(result);
    }

    @Override
    public void onError(Throwable throwable) {
        presenter.view.onError(throwable.toString());
    }
}
