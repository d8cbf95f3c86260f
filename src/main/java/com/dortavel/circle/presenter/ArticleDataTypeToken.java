/*
 * Gson type token whose getType resolves to the raw JsonResponse class, so the generic parts get
 * no concrete element type.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;

class ArticleDataTypeToken extends TypeToken<JsonResponse> {
    final ArticleDetailPresenter articlePresenter;


    ArticleDataTypeToken(ArticleDetailPresenter articlePresenter) {
        this.articlePresenter = articlePresenter;
    }
}
