/*
 * Captures JsonResponse<HomeDataWenwenList, Object> as a Gson TypeToken for HomeWenwenCallback's
 * replies.
 */
package com.dortavel.fragment;

import com.dortavel.entity.HomeDataWenwenList;
import com.dortavel.entity.JsonResponse;

class HomeWenwenListType extends com.google.gson.reflect.TypeToken<JsonResponse<HomeDataWenwenList, Object>> {

    final HomeWenwenCallback owner;

    HomeWenwenListType(HomeWenwenCallback owner) {
        this.owner = owner;
    }
}
