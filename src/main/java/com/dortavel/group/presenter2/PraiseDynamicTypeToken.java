/*
 * Captures JsonResponse<Object, Object> as the generic type Gson uses to parse praise replies.
 */
package com.dortavel.group.presenter2;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;

class PraiseDynamicTypeToken extends TypeToken<JsonResponse<Object, Object>> {
    final PraiseDynamicSubscriber subscriber;

    PraiseDynamicTypeToken(PraiseDynamicSubscriber subscriber) {
        this.subscriber = subscriber;
    }
}
