/*
 * Builds a parameterless POST to Ad/GetAd with the caller's cache flag and subscribes the given
 * observer through SubscribeHelper.
 */
package com.dortavel.api;

import com.dortavel.device.SubscribeHelper;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;

public class AdApi {
    public static void getAd(boolean cache, StringObserver observer) {
        ApiRequest request = ApiRequest.builder("Ad/GetAd", null).useCache(cache).post().build();
        SubscribeHelper.subscribe(request, observer);
    }
}
