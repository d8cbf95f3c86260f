/*
 * Captures JsonResponse<List<HomeDataDemand>, InputUtil> as a Gson TypeToken, so
 * HomeDemandCallback can parse a typed list of demands.
 */
package com.dortavel.fragment;

import com.dortavel.entity.HomeDataDemand;
import com.dortavel.entity.JsonResponse;
import com.dortavel.util.InputUtil;

import java.util.List;

class HomeDemandListType extends com.google.gson.reflect.TypeToken<JsonResponse<List<HomeDataDemand>, InputUtil>> {

    final HomeDemandCallback owner;

    HomeDemandListType(HomeDemandCallback owner) {
        this.owner = owner;
    }
}
