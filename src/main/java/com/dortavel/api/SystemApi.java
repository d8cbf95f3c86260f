/*
 * Static helpers cover the System paths. Each builds a POST ApiRequest, using null in place of a
 * map when there are no fields, and subscribes the caller's observer through SubscribeHelper. Most
 * calls use the two-argument subscribe. getTokenNoAuth and getPackInfo pass false as a third
 * argument. That flag is the only difference between getToken and getTokenNoAuth, which both call
 * System/GetToken.
 */
package com.dortavel.api;

import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;
import com.dortavel.device.SubscribeHelper;

import java.util.HashMap;

public class SystemApi {

    public static void getToken(StringObserver httpProxy) {
        SubscribeHelper.subscribe(ApiRequest.builder("System/GetToken", null).post().build(), httpProxy);
    }

    public static void getTokenNoAuth(StringObserver httpProxy) {
        SubscribeHelper.subscribe(ApiRequest.builder("System/GetToken", null).post().build(), httpProxy, false);
    }

    //发送验证码
    public static void sendValidCode(String phone, int operateType, StringObserver httpProxy) {
        // phone and operateType go out as Phone and OperateType. sendVoiceValidCode sends the same
        // two keys to System/SendVoiceValid instead.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Phone", phone);
        params.put("OperateType", operateType);
        SubscribeHelper.subscribe(ApiRequest.builder("System/SendValid", params).post().build(), httpProxy);
    }

    //校验验证码
    public static void checkValidCode(String phone, String validate, StringObserver httpProxy) {
        // The code the caller passes is sent under Validate together with Phone, to
        // System/CheckValidate.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Phone", phone);
        params.put("Validate", validate);
        SubscribeHelper.subscribe(ApiRequest.builder("System/CheckValidate", params).post().build(), httpProxy);
    }

    public static void updateBrokerLocation(String bLat, String bLng, StringObserver httpProxy) {
        // The coordinates are taken and sent as strings rather than numbers, under BLat and BLng.
        HashMap<String, Object> params = new HashMap<>();
        params.put("BLat", bLat);
        params.put("BLng", bLng);
        SubscribeHelper.subscribe(ApiRequest.builder("System/UpdateBrokerLocation", params).post().build(), httpProxy);
    }

    public static void pushOperate(int pushType, int isOpen, StringObserver httpProxy) {
        // isOpen is an int, not a boolean, and is sent unchanged under IsOpen alongside PushType.
        HashMap<String, Object> params = new HashMap<>();
        params.put("PushType", pushType);
        params.put("IsOpen", isOpen);
        SubscribeHelper.subscribe(ApiRequest.builder("System/PushOperate", params).post().build(), httpProxy);
    }

    public static void getUpdate(StringObserver httpProxy) {
        SubscribeHelper.subscribe(ApiRequest.builder("System/GetUpdate", null).post().build(), httpProxy);
    }

    //语音验证码
    public static void sendVoiceValidCode(String phone, int operateType, StringObserver httpProxy) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Phone", phone);
        params.put("OperateType", operateType);
        SubscribeHelper.subscribe(ApiRequest.builder("System/SendVoiceValid", params).post().build(), httpProxy);
    }


    public static void sendErrorLog(String feedback_content, String manufacturer, String system, StringObserver httpProxy) {
        // The map here is named param. Its three keys carry the feedback text, manufacturer and
        // system strings exactly as the caller gives them.
        HashMap<String, Object> param = new HashMap<>();
        param.put("FeedbackContent", feedback_content);
        param.put("Manufacturer", manufacturer);
        param.put("System", system);
        SubscribeHelper.subscribe(ApiRequest.builder("System/ErrorLog", param).post().build(), httpProxy);
    }


    public static void getOauthServers(StringObserver httpProxy) {
        // This path is written in lower case, unlike the other System paths, and is sent as
        // written.
        SubscribeHelper.subscribe(ApiRequest.builder("System/getoauthservers", null).post().build(), httpProxy);
    }
    /**
     * 补丁接口
     */
    public static void getPackInfo(String bugId, int packVersion, StringObserver httpProxy) {
        // bugId and packVersion go out as BugId and PackVersion.
        HashMap<String, Object> params = new HashMap<>();
        params.put("BugId", bugId);
        params.put("PackVersion", packVersion);
        SubscribeHelper.subscribe(ApiRequest.builder("System/GetPackInfo", params).post().build(), httpProxy, false);
    }

    /**
     * 更新推送ID
     */
    public static void updatePushToken(int platform, String url, StringObserver httpProxy) {
        // The string parameter named url is sent under PushToken, and platform under PushPlatform.
        HashMap<String, Object> params = new HashMap<>();
        params.put("PushPlatform", platform);
        params.put("PushToken", url);
        SubscribeHelper.subscribe(ApiRequest.builder("System/UpdatePushToken", params).post().build(), httpProxy);
    }


    /**
     * 获取令牌KEY
     */
    public static void getLoginTokenKey(StringObserver httpProxy) {
        // Neither token-key call sends any fields; the two differ only in path.
        SubscribeHelper.subscribe(ApiRequest.builder("System/GetLoginTokenKey", null).post().build(), httpProxy);
    }

    public static void getOperateTokenKey(StringObserver httpProxy) {
        SubscribeHelper.subscribe(ApiRequest.builder("System/GetOperateTokenKey", null).post().build(), httpProxy);
    }
}
