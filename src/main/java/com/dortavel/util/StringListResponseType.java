/*
 * Gson type token for a JsonResponse holding a list of strings, used by ChartResponseSubscriber.
 */
package com.dortavel.util;

import com.dortavel.entity.JsonResponse;

import java.util.List;

class StringListResponseType extends com.google.gson.reflect.TypeToken<JsonResponse<List<String>, Object>> {
    final ChartResponseSubscriber host;

    StringListResponseType(ChartResponseSubscriber host) {
        this.host = host;
    }
}
