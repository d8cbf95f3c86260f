/*
 * Sends follow and follower requests as POST ApiRequests on "Fans/..." paths, forwarding the
 * caller's HashMap unchanged and passing the observer to SubscribeHelper.subscribe. None of them
 * caches, and the final modifier on each observer parameter has no effect on callers.
 */
package com.dortavel.api;

import com.dortavel.device.SubscribeHelper;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;

import java.util.HashMap;

public class FansApi {


    public static void attention(final StringObserver observer, HashMap<String, Object> params) {
        ApiRequest apiRequest = ApiRequest.builder("Fans/Attention", params).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    /**
     * attentionList, fansList and allAttentionList differ only in path; any paging or user keys
     * come from the caller's map.
     */
    public static void attentionList(final StringObserver observer, HashMap<String, Object> params) {
        ApiRequest apiRequest = ApiRequest.builder("Fans/AttentionList", params).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }


    public static void fansList(final StringObserver observer, HashMap<String, Object> params) {
        ApiRequest apiRequest = ApiRequest.builder("Fans/FansList", params).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void allAttentionList(final StringObserver observer, HashMap<String, Object> params) {
        ApiRequest apiRequest = ApiRequest.builder("Fans/AllAttentionList", params).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }
}
