/*
 * Gives Gson the full generic type of the praise-list reply: a JsonResponse wrapping a
 * GroupJsonResponse whose List holds GroupDynamicPraiseEntity items, kept at runtime by
 * subclassing TypeToken.
 */
package com.dortavel.fragment.group;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.GroupDynamicPraiseEntity;
import com.dortavel.entity.group.GroupJsonResponse;

import java.util.List;

class ZanListTypeToken extends TypeToken<JsonResponse<GroupJsonResponse<List<GroupDynamicPraiseEntity>>, String>> {
    final ZanLoadCallback owner;

    ZanListTypeToken(ZanLoadCallback owner) {
        this.owner = owner;
    }
}
