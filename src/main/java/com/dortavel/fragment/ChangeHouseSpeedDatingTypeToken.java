/*
 * Gson type token for JsonResponse<ArrayList<BrokerSourceListEntity>, String>. Because it is a
 * subclass, getType() keeps the generic arguments that erasure would otherwise drop at runtime.
 */
package com.dortavel.fragment;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.JsonResponse;

import java.util.ArrayList;

class ChangeHouseSpeedDatingTypeToken extends TypeToken<JsonResponse<ArrayList<BrokerSourceListEntity>, String>> {
    final ChangeHouseSpeedDatingListFragemnt fragment;

    ChangeHouseSpeedDatingTypeToken(ChangeHouseSpeedDatingListFragemnt fragment) {
        this.fragment = fragment;
    }
}
