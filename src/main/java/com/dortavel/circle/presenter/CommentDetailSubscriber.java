/*
 * Receives the detail page requested by loadComments, tells the view to showTab and passes the
 * data to handleCommentResult, doing nothing once the view is invalid. On error it shows the
 * progress view with code 37.
 */
package com.dortavel.circle.presenter;

import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;

class CommentDetailSubscriber extends StringObserver {
    final CommentDetailPresenter presenter;

    CommentDetailSubscriber(CommentDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String data) {
        this.handleDetailResponse(data);
    }

    public void handleDetailResponse(String data) {
        if(LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        this.presenter.getView().showTab();
        this.presenter.handleCommentResult(data);
    }

    @Override
    public void onError(Throwable e) {
        if(LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        this.presenter.getView().showTab();
        this.presenter.getView().showProView(true, 37);
        // webViewRefreshComplete is called only when a page has loaded before, that is when
        // currentComment is set.
        if(this.presenter.currentComment != null) {
            this.presenter.getView().webViewRefreshComplete();
        }
    }
}
