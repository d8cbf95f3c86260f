/*
 * Issues community-feature requests as POST ApiRequests on "Community/..." paths, each passed with
 * the caller's observer to SubscribeHelper.subscribe. Methods pass null, wrap a single id in a new
 * HashMap, or forward a caller-built HashMap untouched. getCommunityHome, getRecommendHome,
 * getCommunityList, getCommunityNav and getQuestionContent let the caller choose useCache; the
 * rest never cache. getQuestionContent is the one method that reshapes its input, turning a tag
 * list into a comma-separated string.
 */
package com.dortavel.api;

import com.dortavel.common.util.CollectionUtils;
import com.dortavel.device.SubscribeHelper;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityApi {

    /**
     * The observer comes first in this class's signatures, except in getQuestionContent, which
     * takes it last.
     */
    public static void getCommunityHome(StringObserver observer, boolean useCache) {
        ApiRequest apiRequest = ApiRequest.builder("Community/GetCommunityHome", null).useCache(useCache).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void getRecommendHome(StringObserver observer, int categoryStart, boolean useCache) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("CategoryStart", categoryStart);
        ApiRequest apiRequest = ApiRequest.builder("Community/GetRecommendHome", hashMap).useCache(useCache).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void getCommunityList(StringObserver observer, boolean useCache) {
        ApiRequest apiRequest = ApiRequest.builder("Community/GetCommunityList", null).useCache(useCache).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    /**
     * The caller owns the params map and its keys; nothing is added or checked before sending, as
     * in every other HashMap-taking method here.
     */
    public static void collectCommunity(StringObserver observer, HashMap<String, Object> params) {
        ApiRequest apiRequest = ApiRequest.builder("Community/CollectCommunity", params).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void getCommunityUpdateCount(StringObserver observer) {
        ApiRequest apiRequest = ApiRequest.builder("Community/GetCommunityUpdateCount", null).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void getCommunityInfo(StringObserver observer, int CommunityId) {
        // Sends the single key CommunityId; setCommunityTop and getUserTabList build the same
        // one-key map.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("CommunityId", CommunityId);
        ApiRequest apiRequest = ApiRequest.builder("Community/GetCommunityInfo", hashMap).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void getCommunityUserPage(StringObserver observer, HashMap<String, Object> params) {
        ApiRequest apiRequest = ApiRequest.builder("Community/GetCommunityUserPageV2", params).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void getCommunityContent(StringObserver observer, HashMap<String, Object> params) {
        ApiRequest apiRequest = ApiRequest.builder("Community/GetCommunityContent", params).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void getCommunityChatInfo(StringObserver observer, HashMap<String, Object> params) {
        ApiRequest apiRequest = ApiRequest.builder("Community/GetCommunityChatInfoV2", params).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void setCommunityTop(StringObserver observer, int CommunityId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("CommunityId", CommunityId);
        ApiRequest apiRequest = ApiRequest.builder("Community/SetCommunityTop", hashMap).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void collectContent(StringObserver observer, HashMap<String, Object> params) {
        ApiRequest apiRequest = ApiRequest.builder("Community/CollectContent", params).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void getCollectList(StringObserver observer, HashMap<String, Object> params) {
        ApiRequest apiRequest = ApiRequest.builder("Community/GetCollectList", params).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void getUserTabList(StringObserver observer, int communityId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("CommunityId", communityId);
        ApiRequest apiRequest = ApiRequest.builder("Community/GetUserTabList", hashMap).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void searchCommunity(StringObserver observer, HashMap<String, Object> params) {
        ApiRequest apiRequest = ApiRequest.builder("Community/SearchCommunity", params).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void getCommunityNav(StringObserver observer, HashMap<String, Object> params, boolean useCache) {
        ApiRequest apiRequest = ApiRequest.builder("Community/GetCommunityNav", params).useCache(useCache).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    /**
     * @param pageSize 每次取多少条数据，为空时不传
     * @param tagIds   多个id用,拼接
     */
    public static void getQuestionContent(int start, Integer pageSize, List<Integer> tagIds,
                                          boolean useCache,
                                          StringObserver observer) {
        Map<String, Object> params = new HashMap<>();
        // Start is always sent, even when 0.
        params.put("Start", start);
        // TagId is sent only when CollectionUtils.isEmpty reports the list as non-empty; a list
        // holding only nulls still sends TagId as an empty string.
        if (!CollectionUtils.isEmpty(tagIds)) {
            StringBuilder tagIdBuilder = new StringBuilder();
            int size = tagIds.size();
            for (int i = 0; i < size; i++) {
                // Null entries are skipped, and a comma is added only between written ids, so [3,
                // null, 7] becomes "3,7" and [5] becomes "5", with no leading, trailing or doubled
                // comma.
                if (tagIds.get(i) != null) {
                    if (tagIdBuilder.length() > 0) {
                        tagIdBuilder.append(",");
                    }
                    tagIdBuilder.append(tagIds.get(i));
                }
            }
            params.put("TagId", tagIdBuilder.toString());
        }

        // A null pageSize leaves PageSize out; any non-null value, 0 included, is sent.
        if (pageSize != null) {
            params.put("PageSize", pageSize);
        }

        ApiRequest apiRequest = ApiRequest.builder("Community/GetQuestionContent", params).useCache(useCache).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }
}
