/*
 * Captures the generic type JsonResponse<BrokerVerifyEntity, String> as a Gson TypeToken, so the
 * full parameterized shape survives for deserialization.
 */
package com.dortavel.fragment;

import com.dortavel.entity.BrokerVerifyEntity;
import com.dortavel.entity.JsonResponse;

class BrokerVerifyType extends com.google.gson.reflect.TypeToken<JsonResponse<BrokerVerifyEntity, String>> {
    final HomeFragment2 owner;

    BrokerVerifyType(HomeFragment2 owner) {
        this.owner = owner;
    }
}
