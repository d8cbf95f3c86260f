/*
 * Captures the generic type JsonResponse of HouseRequireEntity with String for Gson; the fragment
 * is only stored.
 */
package com.dortavel.fragment;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.HouseRequireEntity;
import com.dortavel.entity.JsonResponse;

class DemandHistoryTypeToken extends TypeToken<JsonResponse<HouseRequireEntity, String>> {

    final DemandHistoryFragment fragment;

    DemandHistoryTypeToken(DemandHistoryFragment fragment) {
        this.fragment = fragment;
    }
}
