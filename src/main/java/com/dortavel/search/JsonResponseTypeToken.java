/*
 * Gson type token for the raw JsonResponse type, whose getType SearchUtils.parseMessage uses.
 */
package com.dortavel.search;

import com.dortavel.entity.JsonResponse;

final class JsonResponseTypeToken extends com.google.gson.reflect.TypeToken<JsonResponse> {
    }
