/*
 * Wraps the "HouseSource/..." listing and detail endpoints. Most methods forward a caller-built
 * map as the POST parameters through SubscribeHelper.subscribe. getAgentDongSourceList is the one
 * method that builds its own map from typed arguments, and it leaves out AgentUserId when that
 * argument is null. Results reach the caller only through the StringObserver, and
 * getBrokerSourceList is the only method here that forwards a cache flag.
 */
package com.dortavel.api;

import com.dortavel.device.SubscribeHelper;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 房源接口
 */

public class HouseSourceApi {
    
    /**
     * @param sourceOption
     * @param isNeedCache
     * @param dataCallbackObserver
     * @Description 中介房源列表
     */
    public static void getBrokerSourceList(Map<String, Object> sourceOption, boolean isNeedCache, StringObserver dataCallbackObserver) {
        // isNeedCache goes to setUseCache before post; the other calls in this class never call
        // setUseCache, so they keep the builder's default.
        SubscribeHelper.subscribe(ApiRequest.builder("HouseSource/GetBrokerSourceList", sourceOption)
                .setUseCache(isNeedCache).post().build(), dataCallbackObserver);
    }

    /**
     * @param sourceOption
     * @param dataCallbackObserver
     * @Description 已开盘项目列表
     */
    public static void getOpenedProjectList(Map<String, Object> sourceOption, StringObserver dataCallbackObserver) {
        SubscribeHelper.subscribe(ApiRequest.builder("HouseSource/GetOpenedProjectList", sourceOption).post().build(), dataCallbackObserver);
    }

    /**
     * @Description 获取房源图片列表
     */
    public static void getSourceImageList(Map<String,Object> sourceOption, final StringObserver observer) {
        SubscribeHelper.subscribe(ApiRequest.builder("HouseSource/GetSourceImageList", sourceOption).post().build(), observer);
    }


    /**
     * @Description 获取项目图片列表
     */
    public static void getProjectImageList(Map<String, Object> map, StringObserver dataCallbackObserver) {
        SubscribeHelper.subscribe(ApiRequest.builder("HouseSource/GetProjectImageList", map).post().build(), dataCallbackObserver);
    }

    /**
     * @Description 获取房源详情
     */
    public static void getSourceDetail(Map<String, Object> sourceOption, StringObserver dataCallbackObserver) {
        // GetSourceDetailV2 here and GetSourceByIdV3 in getSourceById are separate endpoints, and
        // both take the caller's map unchanged.
        SubscribeHelper.subscribe(ApiRequest.builder("HouseSource/GetSourceDetailV2", sourceOption).post().build(), dataCallbackObserver);
    }
    
    
    /**
     * @Description 获取房源信息 v3
     */
    public static void getSourceById(Map<String, Object> hashMap, StringObserver observer) {
        SubscribeHelper.subscribe(ApiRequest.builder("HouseSource/GetSourceByIdV3", hashMap).post().build(), observer);
    }

    /**
     * @Description 获取房源列表
     */
    public static void getHouseSourceList(Map<String, Object> sourceOption, StringObserver dataCallbackObserver) {
        SubscribeHelper.subscribe(ApiRequest.builder("HouseSource/GetHouseSourceList", sourceOption).post().build(), dataCallbackObserver);
    }

    /**
     * @Description  获取托管房源列表
     * @param agentUserId  猎房者Id，为 null 时不传
     * @param sourceType  房源类型
     * @param pageIndex 页码
     */
    public static void getAgentDongSourceList(int sourceType, Integer agentUserId, int pageIndex,int order, StringObserver observer){
        HashMap<String,Object> map = new HashMap<>();
        // agentUserId is a boxed Integer so that null can mean no agent filter. For example, 7
        // adds AgentUserId=7, while null leaves the key out and only SourceType, PageIndex and
        // Order are in the map.
        if (agentUserId != null) {
            map.put("AgentUserId", agentUserId);
        }
        map.put("SourceType",sourceType);
        map.put("PageIndex",pageIndex);
        // order is put as given; no allowed values are enforced here.
        map.put("Order",order);
        SubscribeHelper.subscribe(ApiRequest.builder("HouseSource/GetDongSourceListByAgent", map)
                .post()
                .build(), observer);
    }
    
    /**
     *  发送托管房源
     */
    public static void sendHandSource(Map<String,Object> option, StringObserver observer){
        SubscribeHelper.subscribe(ApiRequest.builder("HouseSource/SendHandSource", option)
                .post()
                .build(), observer);
    }

    /**
     *  获取托管房源的数量
     */
    public static void getHandSourceCount(Map<String, Object> option, StringObserver observer) {
        // The count is delivered only through the observer; this method returns nothing.
        SubscribeHelper.subscribe(ApiRequest.builder("HouseSource/GetHandSourceCount", option)
                .post()
                .build(), observer);
    }
}
