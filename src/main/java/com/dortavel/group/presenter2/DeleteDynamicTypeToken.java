/*
 * Captures the generic type JsonResponse<String, String> so Gson can parse delete replies into it.
 */
package com.dortavel.group.presenter2;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;

class DeleteDynamicTypeToken extends TypeToken<JsonResponse<String, String>> {
    final DeleteDynamicSubscriber subscriber;

    DeleteDynamicTypeToken(DeleteDynamicSubscriber subscriber) {
        this.subscriber = subscriber;
    }
}
