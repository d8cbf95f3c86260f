/*
 * Gson type token for a JsonResponse carrying an ArrayList of SelectCommunityEntity, created by
 * SearchSubscriber for each response to decode the community search result.
 */
package com.dortavel.circle.community.mvp;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.SelectCommunityEntity;

import java.util.ArrayList;

@SuppressWarnings("all")
class SearchCommunityTypeToken extends TypeToken<JsonResponse<ArrayList<SelectCommunityEntity>, Object>> {
    final SearchSubscriber subscriber;
    SearchCommunityTypeToken(SearchSubscriber subscriber){
        this.subscriber = subscriber;
    }
}
