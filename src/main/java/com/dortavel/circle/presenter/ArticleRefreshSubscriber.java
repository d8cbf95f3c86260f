/*
 * Handles the article collect response: a valid view gets parseCollectResponse, and a failure sets
 * collectReady back to true and toasts the error message. Validity is judged by
 * LifecycleUtils.isViewInvalid rather than a plain null check.
 */
package com.dortavel.circle.presenter;

import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

class ArticleRefreshSubscriber extends StringObserver {
    final ArticleDetailPresenter articlePresenter;


    ArticleRefreshSubscriber(ArticleDetailPresenter articlePresenter) {
        this.articlePresenter = articlePresenter;
    }

    @Override
    public void onNext(String response) {
        onArticleRefreshed(response);
    }

    public void onArticleRefreshed(String json) {
        if (LifecycleUtils.isViewInvalid(articlePresenter.getView())) {
            return;
        }
        articlePresenter.parseCollectResponse(json);
    }

    @Override
    public void onError(Throwable throwable) {
        // Returning here also leaves collectReady unchanged.
        if (LifecycleUtils.isViewInvalid(articlePresenter.getView())) {
            return;
        }
        // 恢复可以进行收藏的状态
        articlePresenter.collectReady = true;
        ActivityNavigator.showToast(articlePresenter.getView().getContext(), throwable.getMessage());
    }
}
