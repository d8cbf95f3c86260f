/*
 * Subclassing TypeToken keeps the generic type JsonResponse<SearchCircleEntity, Object> at
 * runtime, so Gson can parse search responses into it.
 */
package com.dortavel.search.presenter;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.search.SearchCircleEntity;

class SearchCircleTypeToken extends TypeToken<JsonResponse<SearchCircleEntity, Object>>{

    final SearchCircleObserver observer;

    SearchCircleTypeToken(SearchCircleObserver observer) {
        this.observer = observer;
    }
}
