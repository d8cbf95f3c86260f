/*
 * Passes the project list response to parseUserList and toasts the throwable's message on failure.
 * Both callbacks stop when the presenter has no view, because each one needs it.
 */
package com.dortavel.circle.presenter;

import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

class ProjectListSubscriber extends StringObserver {
    final ArticleDetailPresenter articlePresenter;


    ProjectListSubscriber(ArticleDetailPresenter articlePresenter) {
        this.articlePresenter = articlePresenter;
    }

    @Override
    public void onNext(String response) {
        onProjectListLoaded(response);
    }

    public void onProjectListLoaded(String json) {
        if (articlePresenter.getView() == null) {
            return;
        }
        articlePresenter.parseUserList(json);
    }

    @Override
    public void onError(Throwable throwable) {
        if (articlePresenter.getView() == null) {
            return;
        }
        ActivityNavigator.showToast(articlePresenter.getView().getContext(), throwable.getMessage());
    }
}
