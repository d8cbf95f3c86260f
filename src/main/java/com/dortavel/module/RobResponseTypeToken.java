/*
 * Captures the full generic type JsonResponse<HouseRobEntity, String> in a TypeToken subclass,
 * which lets Gson parse the grab-request reply in HouseRobSubscriber into typed fields.
 */
package com.dortavel.module;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.HouseRobEntity;
import com.dortavel.entity.JsonResponse;

class RobResponseTypeToken extends TypeToken<JsonResponse<HouseRobEntity, String>> {

    final HouseRobSubscriber owner;

    RobResponseTypeToken(HouseRobSubscriber houseRobSubscriber) {
        owner = houseRobSubscriber;
    }
}
