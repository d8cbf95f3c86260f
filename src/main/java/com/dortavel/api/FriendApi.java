/*
 * Wraps friend and block-list requests on "Friend/..." paths: each method builds a POST ApiRequest
 * from a fresh HashMap or from null, and passes it with the caller's observer to
 * SubscribeHelper.subscribe. getDongdongExpertList and getFriendList let the caller choose
 * useCache.
 */
package com.dortavel.api;

import com.dortavel.device.SubscribeHelper;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;

import java.util.HashMap;

public class FriendApi {

    public static void getDongdongExpertList(int expertType, boolean useCache, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ExpertType", expertType);
        ApiRequest apiRequest = ApiRequest.builder("Friend/GetDongdongExpertListV4", params).useCache(useCache).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void blockUser(int blockUserId, boolean isBlock, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("BlockUserId", blockUserId);
        // isBlock is sent as a boolean under the key IsBlack; both true and false go through the
        // same BlockedUser path.
        param.put("IsBlack", isBlock);
        ApiRequest apiRequest = ApiRequest.builder("Friend/BlockedUser", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void getFriendList(boolean useCache, StringObserver observer) {
        ApiRequest apiRequest = ApiRequest.builder("Friend/GetFriendListV5", null).useCache(useCache).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);

    }

    /**
     * Never cached, unlike getFriendList.
     */
    public static void getBlockedUserList(StringObserver observer) {
        ApiRequest apiRequest = ApiRequest.builder("Friend/GetBlockedUserList", null).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }


    /**
     * friendUserId is forwarded unchecked, 0 included.
     */
    public static void deleteFriend(int friendUserId, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("FriendUserId", friendUserId);
        ApiRequest apiRequest = ApiRequest.builder("Friend/DeleteFriendV2", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

}
