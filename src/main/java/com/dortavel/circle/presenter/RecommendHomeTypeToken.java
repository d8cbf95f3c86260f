/*
 * Captures the generic type JsonResponse<RecommendHomeEntity, Object> so Gson can turn the cached
 * recommend-home JSON into typed fields.
 */
package com.dortavel.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.RecommendHomeEntity;

class RecommendHomeTypeToken extends TypeToken<JsonResponse<RecommendHomeEntity, Object>> {
    final ClassificationPresenter owner;

    RecommendHomeTypeToken(ClassificationPresenter owner) {
        this.owner = owner;
    }
}
