/*
 * Gson type token for JsonResponse<MyLookHouseErrorEntity, String>, kept as a subclass so
 * getType() returns the full generic response type.
 */
package com.dortavel.fragment;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.MyLookHouseErrorEntity;

class MyLookHouseErrorTypeTokenAlt extends TypeToken<JsonResponse<MyLookHouseErrorEntity, String>> {
    final MyLookHouseBuyRentFragment fragment;

    MyLookHouseErrorTypeTokenAlt(MyLookHouseBuyRentFragment fragment) {
        this.fragment = fragment;
    }
}
