/*
 * Forwards an undo-praise response to CommentDetailPresenter.handleReplyPraiseList with true, or
 * shows the error message as a toast; both paths stop once the view is invalid.
 */
package com.dortavel.circle.presenter;

import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

class PraiseUndoSubscriber extends StringObserver {
    final CommentDetailPresenter presenter;

    PraiseUndoSubscriber(CommentDetailPresenter commentDetailPresenter) {
        this.presenter = commentDetailPresenter;
    }

    @Override
    public void onNext(String response) {
        onPraiseUndoResponse(response);
    }

    public void onPraiseUndoResponse(String response) {
        if (LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }

        presenter.handleReplyPraiseList(response, true);
    }

    @Override
    public void onError(Throwable e) {
        // Skipped once the view is invalid; otherwise the throwable's message becomes the toast
        // text.
        if (LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        ActivityNavigator.showToast(presenter.getView().getContext(), e.getMessage());
    }
}
