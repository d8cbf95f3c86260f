/*
 * Captures JsonResponse<DemandCountEntity, String> as a Gson TypeToken, so that parameterized type
 * can be deserialized intact.
 */
package com.dortavel.fragment;

import com.dortavel.entity.DemandCountEntity;
import com.dortavel.entity.JsonResponse;

class DemandCountType extends com.google.gson.reflect.TypeToken<JsonResponse<DemandCountEntity, String>> {
    final HomeFragment2 owner;

    DemandCountType(HomeFragment2 owner) {
        this.owner = owner;
    }
}
