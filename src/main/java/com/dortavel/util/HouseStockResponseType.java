/*
 * Gson type token for a JsonResponse of HouseStockEntity and String, used by HouseStockCallback to
 * parse its response body.
 */
package com.dortavel.util;

import com.dortavel.entity.HouseStockEntity;
import com.dortavel.entity.JsonResponse;

class HouseStockResponseType extends com.google.gson.reflect.TypeToken<JsonResponse<HouseStockEntity, String>> {

    final HouseStockCallback host;

    HouseStockResponseType(HouseStockCallback host) {
        this.host = host;
    }
}
