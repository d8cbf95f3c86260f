/*
 * Gson type token resolving to JsonResponse whose data is an ArrayList of
 * ArticleGetProjectListEntity, so Gson builds typed list elements rather than untyped maps.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.ArticleGetProjectListEntity;

import java.util.ArrayList;

class ProjectListTypeToken extends TypeToken<JsonResponse<ArrayList<ArticleGetProjectListEntity>, Object>> {
    final ArticleDetailPresenter articlePresenter;


    ProjectListTypeToken(ArticleDetailPresenter articlePresenter) {
        this.articlePresenter = articlePresenter;
    }
}
