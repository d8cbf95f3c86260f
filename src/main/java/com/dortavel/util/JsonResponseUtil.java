/*
 * Parses JSON into a JsonResponse with Gson and tests its StatsCode, where 200 counts as success.
 */
package com.dortavel.util;

import com.dortavel.entity.JsonResponse;

import java.lang.reflect.Type;

public class JsonResponseUtil {
    public static JsonResponse parseJsonResponse(String json, Type type) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        return (JsonResponse) gson.fromJson(json, type);
    }

    public static boolean isSuccess(JsonResponse response) {
        return response.StatsCode == 200;
    }

    public static boolean hasData(JsonResponse response) {
        // Data is checked only after success, so a 200 reply with null Data gives false.
        return isSuccess(response) && response.Data != null;
    }
}
