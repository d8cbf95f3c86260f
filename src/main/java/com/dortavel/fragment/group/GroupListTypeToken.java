/*
 * Held by GroupListSubscriber, which passes getType(), JsonResponse<JsonGroupsListEntity, String>,
 * to Gson's fromJson; outer keeps that subscriber.
 */
package com.dortavel.fragment.group;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.JsonGroupsListEntity;

// Captures the generic response type for JSON parsing
class GroupListTypeToken extends com.google.gson.reflect.TypeToken<JsonResponse<JsonGroupsListEntity, String>> {
    final GroupListSubscriber outer;

    GroupListTypeToken(GroupListSubscriber groupListSubscriber) {
        this.outer = groupListSubscriber;
    }
}
