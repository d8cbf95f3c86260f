/*
 * Captures the generic type JsonResponse<RecommendHomeEntity, Object> as a Gson TypeToken so the
 * recommend subscriber can deserialize its response body.
 */
package com.dortavel.fragment.circle;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.RecommendHomeEntity;

class RecommendHomeResponseType extends com.google.gson.reflect.TypeToken<JsonResponse<RecommendHomeEntity, Object>> {
        private final RecommendHomeSubscriber subscriber;

        RecommendHomeResponseType(RecommendHomeSubscriber subscriber) {
            this.subscriber = subscriber;
        }
    }
