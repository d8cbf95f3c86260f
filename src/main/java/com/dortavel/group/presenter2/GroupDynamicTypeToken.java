/*
 * Captures JsonResponse<GroupDynamic, String> as a generic type, so Gson fills Data as a
 * GroupDynamic rather than a map.
 */
package com.dortavel.group.presenter2;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.GroupDynamic;

class GroupDynamicTypeToken extends TypeToken<JsonResponse<GroupDynamic, String>> {
    final GroupDynamicSubscriber subscriber;

    GroupDynamicTypeToken(GroupDynamicSubscriber subscriber) {
        this.subscriber = subscriber;
    }
}
