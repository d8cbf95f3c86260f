/*
 * Forwards a reply praise response to CommentDetailPresenter.handleReplyPraiseList with false, or
 * shows the error message as a toast; both paths stop once the view is invalid.
 */
package com.dortavel.circle.presenter;

import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

class PraiseSubscriber extends StringObserver {
    final CommentDetailPresenter presenter;

    PraiseSubscriber(CommentDetailPresenter commentDetailPresenter) {
        this.presenter = commentDetailPresenter;
    }

    @Override
    public void onNext(String response) {
        onPraiseResponse(response);
    }

    public void onPraiseResponse(String response) {
        // The view check runs first, so nothing reaches the presenter after its view is gone.
        if (LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        presenter.handleReplyPraiseList(response, false);
    }

    @Override
    public void onError(Throwable th) {
        if (LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        ActivityNavigator.showToast(presenter.getView().getContext(), th.getMessage());
    }
}
