/*
 * Captures JsonResponse<String, String> for Gson, so RecommendListener parses replies with both
 * type arguments kept rather than erased.
 */
package com.dortavel.dongdongbroker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;

class RecommendResponseTypeToken extends TypeToken<JsonResponse<String, String>>
{

    RecommendResponseTypeToken(RecommendListener recommendListener)
    {
        super();
        listener = recommendListener;
    }

    final RecommendListener listener;
}
