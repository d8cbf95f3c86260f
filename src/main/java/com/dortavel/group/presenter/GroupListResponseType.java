/*
 * Gson type token for a response envelope holding a GroupListEntity; subclassing keeps the generic
 * arguments readable at runtime through getType.
 */
package com.dortavel.group.presenter;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.GroupListEntity;

class GroupListResponseType extends com.google.gson.reflect.TypeToken<JsonResponse<GroupListEntity, Object>> {
    final GroupListSubscriber subscriber;

    GroupListResponseType(GroupListSubscriber subscriber) {
        this.subscriber = subscriber;
    }
}
