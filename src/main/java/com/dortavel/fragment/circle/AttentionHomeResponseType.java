/*
 * Captures the generic type JsonResponse<RecommendHomeEntity, Object> as a Gson TypeToken so the
 * attention-list subscriber can deserialize its response body.
 */
package com.dortavel.fragment.circle;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.RecommendHomeEntity;

class AttentionHomeResponseType extends com.google.gson.reflect.TypeToken<JsonResponse<RecommendHomeEntity, Object>> {
        private final AttentionHomeSubscriber subscriber;

        AttentionHomeResponseType(AttentionHomeSubscriber subscriber) {
            this.subscriber = subscriber;
        }
    }
