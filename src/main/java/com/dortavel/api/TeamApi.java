/*
 * Wraps the Team endpoints without going through BaseApi: each method builds its own POST
 * ApiRequest under "Team/" and subscribes the observer with SubscribeHelper's two-argument
 * overload. Only getTeamType and getTeamList set a cache flag; the others leave the builder's
 * default.
 */
package com.dortavel.api;

import com.dortavel.device.SubscribeHelper;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;

import java.util.HashMap;

public class TeamApi {
    public static void getTeamType(StringObserver observer) {
        // Sends no parameter map and always asks for caching.
        ApiRequest request = ApiRequest.builder("Team/GetTeamType", null).useCache(true).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    public static void getTeamList(int pageIndex, int typeId, boolean cache, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("TypeId", typeId);
        // Unlike getTeamType, caching here follows the caller's flag.
        ApiRequest request = ApiRequest.builder("Team/GetTeamList", params).useCache(cache).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    public static void getTeamDynamicList(int teamId, int groupId, int pageIndex, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("TeamId", teamId);
        params.put("GroupId", groupId);
        params.put("PageIndex", pageIndex);
        // Group-scoped requests add two fixed fields, GroupUserId 0 and GroupUserType 3; e.g.
        // teamId 4, groupId 9, page 1 sends five keys, while groupId 0 or below sends only TeamId,
        // GroupId and PageIndex.
        if (groupId > 0) {
            params.put("GroupUserId", 0);
            params.put("GroupUserType", 3);
        }
        ApiRequest request = ApiRequest.builder("Team/GetTeamDynamicList", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    public static void getGroupList(int teamId, int pageIndex, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("TeamId", teamId);
        params.put("PageIndex", pageIndex);
        ApiRequest request = ApiRequest.builder("Team/GetGroupListV2", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    /**
     * 圈子活动列表
     */
    public static void getTeamActivityList(int groupId, int teamId, int pageIndex, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("GroupId", groupId);
        params.put("TeamId", teamId);
        params.put("PageIndex", pageIndex);
        ApiRequest request = ApiRequest.builder("Team/GetTeamActivityList", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    public static void getTeamContentMaxId(Integer groupId, Integer teamId, StringObserver observer) {
        // Either id may be null and is then left out; with both null an empty map, not null, is
        // passed to the builder.
        HashMap<String, Object> params = new HashMap<>();
        if (null != groupId) {
            params.put("GroupId", groupId);
        }
        if (null != teamId) {
            params.put("TeamId", teamId);
        }
        ApiRequest request = ApiRequest.builder("Team/GetTeamContentMaxId", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }
}
