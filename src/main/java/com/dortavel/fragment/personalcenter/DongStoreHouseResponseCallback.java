/*
 * Gson TypeToken subclass fixing the generic type JsonResponse<StoreHouseEntity, Object>, so Gson
 * can parse a store-house reply with its type arguments intact.
 */
package com.dortavel.fragment.personalcenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.StoreHouseEntity;

/**
 * 铺位源返回结果回调确定对象类型
 */
class DongStoreHouseResponseCallback extends TypeToken<JsonResponse<StoreHouseEntity, Object>> {

    final DongStoreHouseFragment fragment;

    DongStoreHouseResponseCallback(DongStoreHouseFragment fragment) {
        this.fragment = fragment;
    }
}
