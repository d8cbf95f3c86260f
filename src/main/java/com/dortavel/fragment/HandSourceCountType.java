/*
 * Captures JsonResponse<HandSourceCountEntity, Object> as a Gson TypeToken for
 * HandSourceCountCallback to parse its replies with.
 */
package com.dortavel.fragment;

import com.dortavel.entity.HandSourceCountEntity;
import com.dortavel.entity.JsonResponse;

class HandSourceCountType extends com.google.gson.reflect.TypeToken<JsonResponse<HandSourceCountEntity, Object>> {

    final HandSourceCountCallback owner;

    HandSourceCountType(HandSourceCountCallback owner) {
        this.owner = owner;
    }
}
