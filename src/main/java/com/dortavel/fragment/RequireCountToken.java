/*
 * Gson type token for a JsonResponse whose data is a list of HouseRequireCountEntity, used by
 * RequireCountObserver; the observer reference it keeps is unused.
 */
package com.dortavel.fragment;

import com.dortavel.entity.HouseRequireCountEntity;
import com.dortavel.entity.JsonResponse;

import java.util.List;

class RequireCountToken extends com.google.gson.reflect.TypeToken<JsonResponse<List<HouseRequireCountEntity>, Object>> {
    final RequireCountObserver requireCountObserver;

    RequireCountToken(RequireCountObserver requireCountObserver) {
        this.requireCountObserver = requireCountObserver;
    }
}
