/*
 * Captures the nested generic type so Gson can build the activity list with GroupPromotionEntity
 * elements, which a plain Class object cannot express.
 */
package com.dortavel.group.presenter2;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.GroupJsonResponse;
import com.dortavel.entity.group.GroupPromotionEntity;

import java.util.List;

class GroupActivityTypeToken extends TypeToken<JsonResponse<GroupJsonResponse<List<GroupPromotionEntity>>, Object>> {
    final GroupActivitySubscriber subscriber;

    GroupActivityTypeToken(GroupActivitySubscriber subscriber) {
        this.subscriber = subscriber;
    }
}
