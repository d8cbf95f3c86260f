/*
 * Gson type token resolving to JsonResponse parameterized with JsonArticle and Object, so a parsed
 * response carries its data typed as JsonArticle.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.JsonArticle;

class ArticleDetailTypeToken extends TypeToken<JsonResponse<JsonArticle, Object>> {
    final ArticleDetailPresenter articlePresenter;


    ArticleDetailTypeToken(ArticleDetailPresenter articlePresenter) {
        this.articlePresenter = articlePresenter;
    }
}
