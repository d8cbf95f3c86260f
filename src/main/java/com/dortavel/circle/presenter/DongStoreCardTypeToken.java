/*
 * Gson type token resolving to JsonResponse parameterized with DongStoreCardEntity and Object, so
 * Data parses as the card entity.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.DongStoreCardEntity;
import com.dortavel.entity.JsonResponse;

class DongStoreCardTypeToken extends TypeToken<JsonResponse<DongStoreCardEntity, Object>> {
    final DongStoreCardSubscriber subscriber;


    DongStoreCardTypeToken(DongStoreCardSubscriber subscriber) {
        this.subscriber = subscriber;
    }
}
