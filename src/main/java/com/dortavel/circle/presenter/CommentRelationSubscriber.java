/*
 * Receives the relation data requested by loadPraiseStatus and passes it to handleRelationResult,
 * skipping it once the view is invalid. An error only toasts its message; needRelationLoad stays
 * true, so the next refresh asks again.
 */
package com.dortavel.circle.presenter;

import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

class CommentRelationSubscriber extends StringObserver {
    final CommentDetailPresenter presenter;

    CommentRelationSubscriber(CommentDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String data) {
        this.handleRelationResponse(data);
    }

    public void handleRelationResponse(String data) {
        if(LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        this.presenter.handleRelationResult(data);
    }

    @Override
    public void onError(Throwable e) {
        if(LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        ActivityNavigator.showToast(presenter.getView().getContext(), e.getMessage());
    }
}
