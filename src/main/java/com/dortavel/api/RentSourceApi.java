/*
 * Two POST calls go to the RentSource paths. Each is built with ApiRequest's builder from a
 * caller-supplied map and handed, with the observer, to SubscribeHelper.subscribe.
 */
package com.dortavel.api;

import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;
import com.dortavel.device.SubscribeHelper;

import java.util.Map;

public class RentSourceApi {

    public static void getRentSourceList(Map<String, Object> params, boolean useCache, StringObserver httpProxy) {
        // Only the list call lets the caller choose caching; the detail call leaves the builder's
        // default in place.
        SubscribeHelper.subscribe(ApiRequest.builder("RentSource/GetRentSourceList", params).useCache(useCache).post().build(), httpProxy);
    }

    public static void getRentSourceDetail(Map<String, Object> params, StringObserver httpProxy) {
        SubscribeHelper.subscribe(ApiRequest.builder("RentSource/GetRentSourceDetail", params).post().build(), httpProxy);
    }
}
