/*
 * Gson TypeToken subclass that fixes the full type JsonResponse<SearchListByTagIdEntity, Object>,
 * so SearchListByTagCallback can deserialize the response with its type arguments intact.
 */
package com.dortavel.search.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.search.SearchListByTagIdEntity;

class SearchListByTagTypeToken extends TypeToken<JsonResponse<SearchListByTagIdEntity, Object>> {
    final SearchListByTagCallback callback;
    SearchListByTagTypeToken(SearchListByTagCallback callback){
        this.callback=callback;

    }
}
