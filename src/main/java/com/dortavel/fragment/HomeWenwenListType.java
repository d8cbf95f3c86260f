package com.dortavel.fragment;

import com.dortavel.entity.HomeDataWenwenList;
import com.dortavel.entity.JsonResponse;

/**
 * Its getType() result is passed to the parser in HomeWenwenCallback.
 */
class HomeWenwenListType extends com.a.a.c.a_2<JsonResponse<HomeDataWenwenList, Object>> {

    final HomeWenwenCallback owner;

    HomeWenwenListType(HomeWenwenCallback owner) {
        this.owner = owner;
    }
}
