/*
 * Gson type token for JsonResponse<MyLookHouseErrorEntity, String>; getType() lets Gson build the
 * typed error entity from a look-house reply.
 */
package com.dortavel.fragment;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.MyLookHouseErrorEntity;

class MyLookHouseErrorTypeToken extends TypeToken<JsonResponse<MyLookHouseErrorEntity, String>> {
    final MyLookHouseBuyRentFragment fragment;

    MyLookHouseErrorTypeToken(MyLookHouseBuyRentFragment fragment) {
        this.fragment = fragment;
    }
}
