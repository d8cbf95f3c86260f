/*
 * Captures JsonResponse<String, String> for Gson, so RecommendBroadcastListener parses the reply
 * with both type arguments kept rather than erased.
 */
package com.dortavel.dongdongbroker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;

class RecommendResponseBroadcastTypeToken extends TypeToken<JsonResponse<String, String>>
{

    RecommendResponseBroadcastTypeToken(RecommendBroadcastListener broadcastListener)
    {
        super();
        listener = broadcastListener;
    }

    final RecommendBroadcastListener listener;
}
