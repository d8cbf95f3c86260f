/*
 * Forwards an article praise response to parseArticlePraiseResponse while the presenter has a
 * view. On error it only sets praiseReady back to true and shows no message.
 */
package com.dortavel.circle.presenter;

import com.dortavel.net.StringObserver;

class ArticleFlagSubscriber extends StringObserver {
    final ArticleDetailPresenter articlePresenter;


    ArticleFlagSubscriber(ArticleDetailPresenter articlePresenter) {
        this.articlePresenter = articlePresenter;
    }

    @Override
    public void onNext(String response) {
        onArticleLoaded(response);
    }

    public void onArticleLoaded(String json) {
        // With no view there is nothing to update, so both callbacks stop before touching the
        // presenter.
        if (articlePresenter.getView() == null) {
            return;
        }
        articlePresenter.parseArticlePraiseResponse(json);
    }

    @Override
    public void onError(Throwable throwable) {
        if (articlePresenter.getView() == null) {
            return;
        }
        articlePresenter.praiseReady = true;
    }
}
