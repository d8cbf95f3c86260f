/*
 * Gson type token for a JsonResponse carrying a HouseRequireEntity, with String as its second type
 * argument.
 */
package com.dortavel.fragment;

import com.dortavel.entity.HouseRequireEntity;
import com.dortavel.entity.JsonResponse;

class RequireEntityToken extends com.google.gson.reflect.TypeToken<JsonResponse<HouseRequireEntity, String>> {
    final HouseRequireFragment fragment;

    RequireEntityToken(HouseRequireFragment fragment) {
        this.fragment = fragment;
    }
}
