/*
 * Captures the generic type JsonResponse<JsonCommunityContentEntity, String> as a Gson TypeToken,
 * so a parser can read that response shape, and keeps the owning subscriber.
 */
package com.dortavel.fragment.personalcenter;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.JsonCommunityContentEntity;

class CommunityContentCallback extends com.google.gson.reflect.TypeToken<JsonResponse<JsonCommunityContentEntity, String>> {
    final StoreAllPublishSubscriber owner;

    CommunityContentCallback(StoreAllPublishSubscriber subscriber) {
        owner = subscriber;
    }
}
