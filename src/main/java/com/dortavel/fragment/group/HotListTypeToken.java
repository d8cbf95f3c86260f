/*
 * Held by HotListSubscriber; getType() gives Gson the full type
 * JsonResponse<JsonGroupsHotListEntity, String>.
 */
package com.dortavel.fragment.group;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.JsonGroupsHotListEntity;

// Captures the generic response type for JSON parsing
class HotListTypeToken extends com.google.gson.reflect.TypeToken<JsonResponse<JsonGroupsHotListEntity, String>> {
    final HotListSubscriber outer;

    HotListTypeToken(HotListSubscriber hotListSubscriber) {
        this.outer = hotListSubscriber;
    }
}
