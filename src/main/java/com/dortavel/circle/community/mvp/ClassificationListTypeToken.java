/*
 * Gson type token for a JsonResponse carrying an ArrayList of CommunityClassificationEntity with a
 * String second parameter; ClassificationPresenter.parseResponse builds one on each call to get
 * the Type.
 */
package com.dortavel.circle.community.mvp;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.CommunityClassificationEntity;

import java.util.ArrayList;

@SuppressWarnings("all")
class ClassificationListTypeToken extends TypeToken<JsonResponse<ArrayList<CommunityClassificationEntity>, String>> {
    final ClassificationPresenter presenter;

    ClassificationListTypeToken(ClassificationPresenter presenter){
        this.presenter = presenter;
    }
}
