/*
 * Receives the result of the topic praise toggle started by clearCache and passes it to
 * handlePraiseResult, skipping it once the view is invalid.
 */
package com.dortavel.circle.presenter;

import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

class ThumbUpSubscriber extends StringObserver {
    final CommentDetailPresenter presenter;

    ThumbUpSubscriber(CommentDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String data) {
        this.handleThumbResponse(data);
    }

    public void handleThumbResponse(String data) {
        if(LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        this.presenter.handlePraiseResult(data);
    }

    @Override
    public void onError(Throwable e) {
        if(LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        // On failure canThumbUp reopens here, since handlePraiseResult, which reopens it
        // otherwise, is never reached.
        presenter.canThumbUp = true;
        ActivityNavigator.showToast(presenter.getView().getContext(), e.getMessage());
    }
}
