/*
 * Feeds the article relation response to parseRelationResponse. On failure it calls
 * showProView(true, 37) on the view and, only when an article is already loaded, ends the WebView
 * refresh.
 */
package com.dortavel.circle.presenter;

import com.dortavel.net.StringObserver;

class ArticleRelationSubscriber extends StringObserver {
    final ArticleDetailPresenter articlePresenter;


    ArticleRelationSubscriber(ArticleDetailPresenter articlePresenter) {
        this.articlePresenter = articlePresenter;
    }

    @Override
    public void onNext(String response) {
        onArticleRelationLoaded(response);
    }

    public void onArticleRelationLoaded(String json) {
        if (articlePresenter.getView() == null) {
            return;
        }
        articlePresenter.parseRelationResponse(json);
    }

    @Override
    public void onError(Throwable throwable) {
        // Both callbacks stop when the presenter has no view, since every step here calls the
        // view.
        if (articlePresenter.getView() == null) {
            return;
        }
        articlePresenter.getView().showProView(true, 37);
        if (articlePresenter.article != null) {
            articlePresenter.getView().webViewRefreshComplete();
        }
    }
}
