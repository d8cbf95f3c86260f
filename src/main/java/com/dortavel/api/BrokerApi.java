/*
 * Fetches three broker lookup lists: companies, districts for a city, and branches for a company
 * and district. Each is built as a POST ApiRequest with useCache(true) always set, then passed
 * with the caller's observer to SubscribeHelper.subscribe.
 */
package com.dortavel.api;

import com.dortavel.device.SubscribeHelper;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;

import java.util.HashMap;

/**
 * 经纪人
 */

public class BrokerApi {
    /**
     * 获取所有的公司列表
     */
    public static void getCompanyList(StringObserver observer) {
        // Passes null instead of a parameter map, since this call takes no arguments.
        ApiRequest apiRequest = ApiRequest.builder("Broker/GetCompanyList", null).useCache(true).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    /**
     * 根据城市获取行政区列表
     *
     * @param areaId   城市ID
     * @param brokerId 经纪人ID
     */
    public static void getDistrictList(int areaId, int brokerId, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("AreaId", areaId);
        param.put("BrokerId", brokerId);
        // Both ids are always sent, even when 0.
        ApiRequest apiRequest = ApiRequest.builder("Broker/GetDistrictList", param).useCache(true).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    /**
     * 根据所属公司和行政区获取门店
     *
     * @param agentId 所属公司
     * @param areaId  所属行政区
     */
    public static void getCompanyBranchList(int agentId, int areaId, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("AgentId", agentId);
        param.put("AreaId", areaId);
        // AgentId and AreaId are always sent together; neither is checked here.
        ApiRequest apiRequest = ApiRequest.builder("Broker/GetCompanyBranchList", param).useCache(true).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }


}
