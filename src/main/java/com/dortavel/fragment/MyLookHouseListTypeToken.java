/*
 * Gson type token for JsonResponse<ArrayList<MyLookHouseEntity>, String>, so the look-house list
 * reply parses into typed entities.
 */
package com.dortavel.fragment;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.MyLookHouseEntity;

import java.util.ArrayList;

class MyLookHouseListTypeToken extends TypeToken<JsonResponse<ArrayList<MyLookHouseEntity>, String>> {
    final MyLookHouseBuyRentFragment fragment;

    MyLookHouseListTypeToken(MyLookHouseBuyRentFragment fragment) {
        this.fragment = fragment;
    }
}
