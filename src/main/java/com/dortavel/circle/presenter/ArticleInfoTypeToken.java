/*
 * Gson type token whose getType resolves to the raw JsonResponse class, leaving its generic parts
 * without a concrete type.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;

class ArticleInfoTypeToken extends TypeToken<JsonResponse> {
    final ArticleDetailPresenter articlePresenter;


    ArticleInfoTypeToken(ArticleDetailPresenter articlePresenter) {
        this.articlePresenter = articlePresenter;
    }
}
