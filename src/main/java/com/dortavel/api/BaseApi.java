/*
 * Joins module and service with a slash (Article and PraiseV2 give Article/PraiseV2) and
 * subscribes the observer to a POST carrying the cache and token flags.
 */
package com.dortavel.api;

import com.dortavel.device.SubscribeHelper;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;

import java.util.Map;

public class BaseApi {

    protected static void request(String module, String service, Map<String, Object> params,
                                  StringObserver observer, boolean cache, boolean token) {
        SubscribeHelper.subscribe(
                ApiRequest.builder(module + "/" + service, params).useCache(cache).post().build(),
                observer, token);
    }
}
