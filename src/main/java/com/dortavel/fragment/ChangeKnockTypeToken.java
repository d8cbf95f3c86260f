/*
 * Gson type token whose getType() yields JsonResponse<ArrayList<BrokerSourceListEntity>, String>,
 * so the knock list reply parses into typed house entities.
 */
package com.dortavel.fragment;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.JsonResponse;

import java.util.ArrayList;

class ChangeKnockTypeToken extends TypeToken<JsonResponse<ArrayList<BrokerSourceListEntity>, String>> {
    final ChangeKnockHouseListFragment fragment;

    ChangeKnockTypeToken(ChangeKnockHouseListFragment fragment) {
        this.fragment = fragment;
    }
}
