/*
 * Gson type token for a JsonResponse whose data is a JsonCommunityContentEntity, built by
 * SubjectListPresenter on each load to supply the generic Type.
 */
package com.dortavel.circle.community.mvp;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.JsonCommunityContentEntity;

@SuppressWarnings("all")
class SubjectListTypeToken extends TypeToken<JsonResponse<JsonCommunityContentEntity, Object>> {
    final SubjectListPresenter presenter;
    SubjectListTypeToken(SubjectListPresenter presenter){
        this.presenter = presenter;
    }
}
