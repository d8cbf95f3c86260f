package com.dortavel.api;

import com.dortavel.net.StringObserver;

import java.util.Map;

/**
 * The house source requests of HouseSourceApi under the names the publish and store screens call.
 */
public class SourceApi {

    /**
     * The project's images (ProjectId), house type pictures among them.
     */
    public static void loadHouseTypes(Map<String, Object> params, StringObserver observer) {
        HouseSourceApi.getProjectImageList(params, observer);
    }

    public static void getSourceImages(Map<String, Object> params, StringObserver observer) {
        HouseSourceApi.getSourceImageList(params, observer);
    }

    public static void getSourceDetail(Map<String, Object> params, StringObserver observer) {
        HouseSourceApi.getSourceDetail(params, observer);
    }

    public static void getStoreHouseList(int sourceType, Integer agentUserId, int pageIndex, int order,
                                         StringObserver observer) {
        HouseSourceApi.getAgentDongSourceList(sourceType, agentUserId, pageIndex, order, observer);
    }
}
