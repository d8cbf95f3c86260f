/*
 * Passes the article info response to parseArticleResponse and toasts the throwable's message on
 * failure. Both paths stop once the presenter has no view, because the toast needs the view's
 * context.
 */
package com.dortavel.circle.presenter;

import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

class ArticleInfoSubscriber extends StringObserver {
    final ArticleDetailPresenter articlePresenter;


    ArticleInfoSubscriber(ArticleDetailPresenter articlePresenter) {
        this.articlePresenter = articlePresenter;
    }

    @Override
    public void onNext(String response) {
        onArticleInfoLoaded(response);
    }

    public void onArticleInfoLoaded(String json) {
        if (articlePresenter.getView() == null) {
            return;
        }
        articlePresenter.parseArticleResponse(json);
    }

    @Override
    public void onError(Throwable throwable) {
        if (articlePresenter.getView() == null) {
            return;
        }
        ActivityNavigator.showToast(articlePresenter.getView().getContext(), throwable.getMessage());
    }
}
