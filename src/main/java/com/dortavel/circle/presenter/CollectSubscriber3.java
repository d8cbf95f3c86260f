/*
 * Receives the result of the collect or uncollect request started by
 * CommentDetailPresenter.collapse and passes it to that presenter, doing nothing once the view is
 * invalid.
 */
package com.dortavel.circle.presenter;

import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

class CollectSubscriber3 extends StringObserver {
    final CommentDetailPresenter presenter;

    CollectSubscriber3(CommentDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String data) {
        this.handleCollectResponse(data);
    }

    public void handleCollectResponse(String data) {
        if(LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        this.presenter.handleCollectResult(data);
    }

    @Override
    public void onError(Throwable e) {
        if(LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        // Reopens the canCollect gate that collapse closed, so the user can retry after the error
        // toast.
        presenter.canCollect = true;
        ActivityNavigator.showToast(presenter.getView().getContext(), e.getMessage());
    }
}
