/*
 * Sends listing-management requests as POST ApiRequests on "DongSource/..." paths, passing each
 * with the caller's observer to SubscribeHelper.subscribe. Almost every method is a pure
 * pass-through: the caller builds the whole parameter Map, key names and values included, and
 * nothing here adds, removes or checks an entry. getIndexProjectSortList is different: it sends no
 * parameters and lets the caller enable useCache. Every other request is built without caching.
 */
package com.dortavel.api;

import com.dortavel.device.SubscribeHelper;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;

import java.util.Map;

public class DongSourceApi {
    /**
     * Sell and rent listings use separate add and edit endpoints, so the caller must pick the
     * method that matches the listing type; the map alone does not choose the path.
     */
    public static void addSellSource(Map<String, Object> param, StringObserver observer) {
        ApiRequest apiRequest = ApiRequest.builder("DongSource/AddSellSourceV2", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void addRentSource(Map<String, Object> param, StringObserver observer) {
        ApiRequest apiRequest = ApiRequest.builder("DongSource/AddRentSourceV2", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void editSellSource(Map<String, Object> param, StringObserver observer) {
        ApiRequest apiRequest = ApiRequest.builder("DongSource/EditSellSourceV2", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void editRentSource(Map<String, Object> param, StringObserver observer) {
        ApiRequest apiRequest = ApiRequest.builder("DongSource/EditRentSourceV2", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    /**
     * As with every map-taking method here, a null map is handed straight to ApiRequest.builder,
     * and what happens then is decided there.
     */
    public static void adjustPrice(Map<String, Object> param, StringObserver observer) {
        ApiRequest apiRequest = ApiRequest.builder("DongSource/AdjustPrice", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void alreadySelled(Map<String, Object> param, StringObserver observer) {
        ApiRequest apiRequest = ApiRequest.builder("DongSource/AlreadySelled", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void deleteDongSource(Map<String, Object> param, StringObserver observer) {
        ApiRequest apiRequest = ApiRequest.builder("DongSource/DeleteDongSource", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    /**
     * getDongSourceAmount and getDongSourceList take the same map type, but each map needs the
     * keys its own endpoint expects, since no defaults are filled in.
     */
    public static void getDongSourceAmount(Map<String, Object> param, StringObserver observer) {
        ApiRequest apiRequest = ApiRequest.builder("DongSource/GetDongSourceAmountV2", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void getDongSourceList(Map<String, Object> param, StringObserver observer) {
        ApiRequest apiRequest = ApiRequest.builder("DongSource/GetDongSourceList", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void refreshSource(Map<String, Object> param, StringObserver observer) {
        ApiRequest apiRequest = ApiRequest.builder("DongSource/RefreshSource", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    /**
     * yuYueShuaXin, cancelYuYueShuaXin and getYuYueShuaXinDetail share a path stem, but each takes
     * a free-form map, so keeping keys consistent across them is up to the caller.
     */
    public static void yuYueShuaXin(Map<String, Object> param, StringObserver observer) {
        ApiRequest apiRequest = ApiRequest.builder("DongSource/YuYueShuaXin", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void cancelYuYueShuaXin(Map<String, Object> param, StringObserver observer) {
        ApiRequest apiRequest = ApiRequest.builder("DongSource/CancelYuYueShuaXin", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void getYuYueShuaXinDetail(Map<String, Object> param, StringObserver observer) {
        ApiRequest apiRequest = ApiRequest.builder("DongSource/GetYuYueShuaXinDetail", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void operateSourceRecommend(Map<String, Object> param, StringObserver observer) {
        ApiRequest apiRequest = ApiRequest.builder("DongSource/OperateSourceRecommend", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void getIndexProjectSortList(boolean useCache, StringObserver stringObserver) {
        ApiRequest apiRequest = ApiRequest.builder("DongSource/GetIndexProjectSortList", null).useCache(useCache).post().build();
        SubscribeHelper.subscribe(apiRequest, stringObserver);
    }

    public static void publishCheck(Map<String, Object> param, StringObserver observer) {
        ApiRequest apiRequest = ApiRequest.builder("DongSource/PublishCheck", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

}
