/*
 * Gson type token for a JsonResponse of SearchHotKeyResponse and String, giving Gson the full
 * generic type.
 */
package com.dortavel.search.repository;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.search.SearchHotKeyResponse;

class HotKeyResponseType extends com.google.gson.reflect.TypeToken<JsonResponse<SearchHotKeyResponse, String>> {
    final HotKeyRepository repository;

    HotKeyResponseType(HotKeyRepository repository) {
        this.repository = repository;
    }
}
