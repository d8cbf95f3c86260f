/*
 * Gson type token for a JsonResponse of AttentionListResponse and String, used to parse fans
 * replies with their generic types intact.
 */
package com.dortavel.search.repository;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.search.AttentionListResponse;

class FansResponseType extends com.google.gson.reflect.TypeToken<JsonResponse<AttentionListResponse, String>> {
    final FansRepository repository;

    FansResponseType(FansRepository repository) {
        this.repository = repository;
    }
}
