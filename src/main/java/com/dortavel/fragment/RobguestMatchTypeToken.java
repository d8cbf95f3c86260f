/*
 * Gson type token for JsonResponse<List<MatchHouseList4BatchEntity>, Object>, which the match
 * observer uses to parse batch match replies.
 */
package com.dortavel.fragment;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.MatchHouseList4BatchEntity;

import java.util.List;

class RobguestMatchTypeToken extends TypeToken<JsonResponse<List<MatchHouseList4BatchEntity>, Object>> {
    final RobguestMatchSubscriber parent;

    RobguestMatchTypeToken(RobguestMatchSubscriber parent) {
        this.parent = parent;
    }
}
