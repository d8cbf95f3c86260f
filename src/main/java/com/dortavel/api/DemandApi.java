/*
 * Wraps requests about client demands: each method either forwards a caller-built Map or fills a
 * new HashMap from its arguments, builds a POST ApiRequest on a "Demand/..." path, and passes it
 * with the caller's observer to SubscribeHelper.subscribe. Only getIndexTopDemands exposes
 * useCache. addDemandServer is the one method that can drop an argument, leaving out an empty
 * server text.
 */
package com.dortavel.api;

import android.text.TextUtils;

import com.dortavel.device.SubscribeHelper;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 需求
 */

public class DemandApi {
    /**
     * The map is sent exactly as the caller built it; ignoreDemands does the same.
     */
    public static void getNoResponseDemandCount(Map<String, Object> param, StringObserver observer) {
        ApiRequest apiRequest = ApiRequest.builder("Demand/GetNoResponseDemandCountV2", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void ignoreDemands(Map<String,Object> param, StringObserver observer) {
        ApiRequest apiRequest = ApiRequest.builder("Demand/IgnoreDemands", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    /**
     * Takes no parameters, so a null map is given to the builder.
     */
    public static void getIndexTopDemands(boolean useCache,StringObserver observer) {
        ApiRequest apiRequest = ApiRequest.builder("Demand/GetIndexTopDemands", null).useCache(useCache).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    /**
     * All five filters are sent on every call, so a price range of 0 to 0 goes out as two zeros
     * rather than being omitted.
     */
    public static void getCatchDemandList(int pageIndex, int priceFrom, int priceTo,int unitType,int demandType,StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("PageIndex", pageIndex);
        param.put("PriceFrom", priceFrom);
        param.put("PriceTo", priceTo);
        param.put("UnitType", unitType);
        param.put("DemandType", demandType);
        ApiRequest apiRequest = ApiRequest.builder("Demand/GetCatchDemandListV3", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void getMatchHouseList(int demandId,int demandType,StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("DemandId", demandId);
        param.put("DemandType", demandType);
        ApiRequest apiRequest = ApiRequest.builder("Demand/GetMatchHouseList", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    /**
     * demandIdStr is one String that may hold several ids, sent unsplit; getMatchHouseList4Batch
     * takes the same kind of value, whereas getMatchHouseList takes a single int.
     */
    public static void getDemandSourceMatchInfo(String demandIdStr,int sourceType,int needServerStatus,StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("DemandIdStr", demandIdStr);
        param.put("SourceType", sourceType);
        param.put("NeedServerStatus", needServerStatus);
        ApiRequest apiRequest = ApiRequest.builder("Demand/GetDemandSourceMatchInfo", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void getMatchDemandList(int pageIndex, int demandType, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("PageIndex", pageIndex);
        param.put("DemandType", demandType);
        ApiRequest apiRequest = ApiRequest.builder("Demand/GetMatchDemandList", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void getServerHistory(int pageIndex,StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("PageIndex", pageIndex);
        ApiRequest apiRequest = ApiRequest.builder("Demand/GetServerHistory", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void getMatchHouseList4Batch(String demandIdStr,int demandType,StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("DemandIdStr", demandIdStr);
        param.put("DemandType", demandType);
        ApiRequest apiRequest = ApiRequest.builder("Demand/GetMatchHouseList4Batch", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void addDemandServer(int demandId,int addType,String serverText,StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("DemandId", demandId);
        param.put("AddType", addType);
        // TextUtils.isEmpty is true for both null and "", so either one leaves ServerText out;
        // whitespace-only text such as " " is still sent.
        if(!TextUtils.isEmpty(serverText))
            param.put("ServerText", serverText);
        ApiRequest apiRequest = ApiRequest.builder("Demand/AddDemandServer", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }
}
