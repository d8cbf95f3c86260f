/*
 * Delivers the question collect response to handleCollectResult. On error it calls
 * updateCollectState(false, !isCollected), which reopens collectReady and toasts a failure naming
 * the intended action. Nothing runs once the view is detached.
 */
package com.dortavel.circle.presenter;

import com.dortavel.net.StringObserver;

class CollectSubscriber2 extends StringObserver {
    final QuestionDetailsPresenter presenter;


    CollectSubscriber2(QuestionDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String response) {
        onCollectLoaded(response);
    }

    public void onCollectLoaded(String json) {
        if (presenter.isViewDetached()) {
            return;
        }
        presenter.handleCollectResult(json);
    }

    @Override
    public void onError(Throwable throwable) {
        if (presenter.isViewDetached()) {
            return;
        }
        presenter.updateCollectState(false, !presenter.isCollected);
    }
}
