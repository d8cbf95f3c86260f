package com.dortavel.util;

import android.content.Context;

import com.dortavel.api.ApiClient;
import com.garnevex.http.async.RequestListener;

import java.util.HashMap;

/**
 * The search requests of the search screens: a keyword search (task 928, answered with a
 * SearchCircleContentEntity) and the recommended users of a category (task 929).
 */
public class SearchHelper {

    /**
     * searchType 0 searches everything, 1 users, 2 topics, 3 dong circle texts; pageIndex counts
     * from 0.
     */
    public void search(Context context, String keyWord, int pageSize, int pageIndex, int searchType, RequestListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("KeyWord", keyWord);
        params.put("PageSize", pageSize);
        params.put("PageIndex", pageIndex);
        params.put("SearchType", searchType);
        ApiClient.request(context, 928, params, listener, false);
    }

    public void loadRecommendUsers(Context context, int userCategory, RequestListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserCategory", userCategory);
        ApiClient.request(context, 929, params, listener, false);
    }
}
