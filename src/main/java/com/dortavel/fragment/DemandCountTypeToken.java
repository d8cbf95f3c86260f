/*
 * Captures the generic type JsonResponse of a List of HouseRequireCountEntity with Object, so Gson
 * can parse the count response in DemandCountSubscriber.
 */
package com.dortavel.fragment;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.HouseRequireCountEntity;
import com.dortavel.entity.JsonResponse;

import java.util.List;

class DemandCountTypeToken extends TypeToken<JsonResponse<List<HouseRequireCountEntity>, Object>> {

    final DemandCountSubscriber subscriber;

    DemandCountTypeToken(DemandCountSubscriber subscriber) {
        this.subscriber = subscriber;
    }

}
