package com.dortavel.fragment;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.HouseRobHistoryEntity;
import com.dortavel.entity.JsonResponse;

/**
 * Gson type token for JsonResponse<HouseRobHistoryEntity, String>, so the history reply parses
 * into a typed history entity.
 */
class RobguestHistoryTypeToken extends TypeToken<JsonResponse<HouseRobHistoryEntity, String>> {
    final RobguestHistoryFragment fragment;

    RobguestHistoryTypeToken(RobguestHistoryFragment fragment) {
        this.fragment = fragment;
    }
}
