/*
 * Static helpers build POST ApiRequests for the Search paths and hand each one, with the caller's
 * observer, to SubscribeHelper.subscribe. Calls that take no fields pass null in place of a
 * parameter map.
 */
package com.dortavel.api;

import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;
import com.dortavel.device.SubscribeHelper;

import java.util.HashMap;

public class SearchApi {

    public static void getSearchDataList(StringObserver httpProxy) {
        SubscribeHelper.subscribe(ApiRequest.builder("Search/GetSearchDataList", null).post().build(), httpProxy);
    }

    /**
     * This method and the next are both marked deprecated. Both let the caller choose whether the
     * builder caches the response.
     */
    @Deprecated
    public static void getFindUserJobs(StringObserver httpProxy, boolean useCache) {
        SubscribeHelper.subscribe(ApiRequest.builder("Search/GetFindUserJobs", null).useCache(useCache).post().build(), httpProxy);
    }

    @Deprecated
    public static void getFindUserListByJobs(StringObserver httpProxy, HashMap<String, Object> params, boolean useCache) {
        SubscribeHelper.subscribe(ApiRequest.builder("Search/GetFindUserListByJobs", params).useCache(useCache).post().build(), httpProxy);
    }

    public static void searchSubject(StringObserver httpProxy, int page, String kw) {
        // page is sent as Start and kw as Keyword; searchProject below sends only Keyword.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Start", page);
        params.put("Keyword", kw);
        SubscribeHelper.subscribe(ApiRequest.builder("Search/SearchSubject", params).post().build(), httpProxy);
    }


    /**
     * @param kw : 关键字
     */
    public static void searchProject(String kw, StringObserver httpProxy) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Keyword", kw);
        SubscribeHelper.subscribe(ApiRequest.builder("Search/SearchProject", params).post().build(), httpProxy);
    }
}
