/*
 * Carries JsonResponse<JsonDongkaTalentList, String> as a generic type for Gson in
 * DongkaTalentSubscriber; the stored subscriber is never read.
 */
package com.dortavel.fragment.circle;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.JsonDongkaTalentList;

class DongkaTalentTypeToken extends TypeToken < JsonResponse < JsonDongkaTalentList, String >> {
    final DongkaTalentSubscriber subscriber;

    DongkaTalentTypeToken(DongkaTalentSubscriber subscriber) {
        super();
        this.subscriber = subscriber;
    }
}
