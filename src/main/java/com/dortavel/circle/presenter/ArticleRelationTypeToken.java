/*
 * Gson type token resolving to JsonResponse parameterized with JsonArticleRelationEntity and
 * Object, so the response data parses as a relation entity.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.JsonArticleRelationEntity;

class ArticleRelationTypeToken extends TypeToken<JsonResponse<JsonArticleRelationEntity, Object>> {
    final ArticleDetailPresenter articlePresenter;


    ArticleRelationTypeToken(ArticleDetailPresenter articlePresenter) {
        this.articlePresenter = articlePresenter;
    }
}
