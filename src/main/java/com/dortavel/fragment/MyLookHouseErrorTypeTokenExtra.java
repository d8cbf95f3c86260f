/*
 * Gson type token yielding JsonResponse<MyLookHouseErrorEntity, String>, so a look-house reply
 * body parses into a typed MyLookHouseErrorEntity payload.
 */
package com.dortavel.fragment;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.MyLookHouseErrorEntity;

class MyLookHouseErrorTypeTokenExtra extends TypeToken<JsonResponse<MyLookHouseErrorEntity, String>> {
    final MyLookHouseBuyRentFragment fragment;

    MyLookHouseErrorTypeTokenExtra(MyLookHouseBuyRentFragment fragment) {
        this.fragment = fragment;
    }
}
