/*
 * Gson type token for a JsonResponse of FavoritesEntity and Object, used by SubjectListSubscriber
 * to parse collected subjects.
 */
package com.dortavel.community.content;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.personalcenter.FavoritesEntity;

class FavoritesTypeToken extends TypeToken<JsonResponse<FavoritesEntity,Object>> {

    FavoritesTypeToken(SubjectListSubscriber ownerClass)
    {
        super();
    }

}
