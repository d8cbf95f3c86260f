/*
 * Gson type token for a bare CommunityClassificationEntity with no JsonResponse wrapper, used by
 * CommunityListPresenter to decode collected community JSON.
 */
package com.dortavel.circle.community.mvp;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.circle.CommunityClassificationEntity;

@SuppressWarnings("all")
class ClassificationTypeToken extends TypeToken<CommunityClassificationEntity> {
    final CommunityListPresenter presenter;
    ClassificationTypeToken(CommunityListPresenter presenter){
        this.presenter = presenter;
    }
}
