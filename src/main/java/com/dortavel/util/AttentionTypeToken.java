/*
 * Subclassing TypeToken keeps the generic type JsonResponse<ConcerendInfoEntity, String> at
 * runtime so Gson builds Data as ConcerendInfoEntity; the subscriber field is only stored.
 */
package com.dortavel.util;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.ConcerendInfoEntity;

class AttentionTypeToken extends TypeToken<JsonResponse<ConcerendInfoEntity, String>>
{
    final AttentionSubscriber subscriber;

    AttentionTypeToken(AttentionSubscriber subscriber)
    {
        this.subscriber = subscriber;
    }
}
