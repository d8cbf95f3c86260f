/*
 * Type token that keeps the full JsonResponse<Object, Object> generic type for Gson parsing of
 * collect replies.
 */
package com.dortavel.circle.util;

import com.dortavel.entity.JsonResponse;

class CollectResponseType extends com.google.gson.reflect.TypeToken<JsonResponse<Object, Object>> {

        final CollectResponseHandler handler;

        CollectResponseType(CollectResponseHandler handler) {
            this.handler = handler;
        }
}
