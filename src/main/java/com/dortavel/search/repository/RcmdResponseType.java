/*
 * Gson type token for a JsonResponse of SearchRcmdResponse and String, keeping generics available
 * to Gson.
 */
package com.dortavel.search.repository;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.search.SearchRcmdResponse;

class RcmdResponseType extends com.google.gson.reflect.TypeToken<JsonResponse<SearchRcmdResponse, String>> {
    final RcmdRepository repository;

    RcmdResponseType(RcmdRepository repository) {
        this.repository = repository;
    }
}
