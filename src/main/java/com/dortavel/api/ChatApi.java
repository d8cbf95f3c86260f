/*
 * Builds chat and message-notification requests: each method maps its arguments to server keys in
 * a fresh HashMap, or passes null when there are none, builds a POST ApiRequest on a "Chat/..."
 * path, and hands it with the caller's StringObserver to SubscribeHelper.subscribe. None of these
 * requests enables caching, and the class keeps no state.
 */
package com.dortavel.api;

import com.dortavel.device.SubscribeHelper;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;

import java.util.HashMap;

public class ChatApi {

    /**
     * userIds is a single pre-joined String sent as is under UserIdList; this method does no
     * joining or splitting.
     */
    public static void isCanChat(String userIds, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("UserIdList", userIds);
        ApiRequest apiRequest = ApiRequest.builder("Chat/IsCanChatV3", param).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    public static void getLocalAccidList(StringObserver observer) {
        ApiRequest apiRequest = ApiRequest.builder("Chat/GetLocalAccidListV3", null).post().build();
        SubscribeHelper.subscribe(apiRequest, observer);
    }

    /**
     * Page, PageSize and AccIdType all go out on every call; no defaults are filled in for zero.
     */
    public static void getDongList(int pageSize, int page, int accIdType, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("PageSize", pageSize);
        param.put("Page", page);
        param.put("AccIdType", accIdType);
        ApiRequest request = ApiRequest.builder("Chat/GetDongList", param).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    /**
     * csId is sent under the upper-case key CSID together with CustomType.
     */
    public static void getCsAccid(int csId, int customType, StringObserver stringObserver) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("CSID", csId);
        param.put("CustomType", customType);
        ApiRequest request = ApiRequest.builder("Chat/GetCSAccid", param).post().build();
        SubscribeHelper.subscribe(request, stringObserver);
    }

    public static void getSystemMessageList(int pageIndex, StringObserver stringObserver) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("PageIndex", pageIndex);
        ApiRequest request = ApiRequest.builder("Chat/GetSystemMessageList", param).post().build();
        SubscribeHelper.subscribe(request, stringObserver);
    }

    /**
     * Sends only MsgType; the value is forwarded unchecked.
     */
    public static void clearUnReadCount(int msgType, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("MsgType", msgType);
        ApiRequest request = ApiRequest.builder("Chat/ClearUnReadCount", param).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    /**
     * The unread counts and latest message of each interaction type (@, comments, likes, fans).
     */
    public static void getMessageNotifyList(StringObserver observer) {
        ApiRequest request = ApiRequest.builder("Chat/GetMessageNotifyList", null).post().build();
        SubscribeHelper.subscribe(request, observer);
    }
}
