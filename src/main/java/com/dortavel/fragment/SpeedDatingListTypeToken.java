package com.dortavel.fragment;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.JsonResponse;

import java.util.ArrayList;

/**
 * Gson type token whose getType() gives JsonResponse<ArrayList<BrokerSourceListEntity>, String>
 * for parsing the speed-dating house list.
 */
class SpeedDatingListTypeToken extends TypeToken<JsonResponse<ArrayList<BrokerSourceListEntity>, String>> {
    final SpeedDatingHouseListFragment fragment;

    SpeedDatingListTypeToken(SpeedDatingHouseListFragment fragment) {
        this.fragment = fragment;
    }
}
