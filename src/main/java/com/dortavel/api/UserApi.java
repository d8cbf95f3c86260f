/*
 * Wraps the User endpoints plus one Circle endpoint: each method builds or receives a parameter
 * map keyed by server field names (or passes null when there is nothing to send), builds a POST
 * ApiRequest and subscribes the observer via SubscribeHelper. Nothing here calls useCache, so
 * requests keep the builder's default. Most methods use the two-argument subscribe;
 * brokerLoginNoCache and oauthLogin pass false as the third argument, the only thing separating
 * them from brokerLogin and oauthLoginDefault. Calls share no state; results reach the caller only
 * through the observer.
 */
package com.dortavel.api;

import com.dortavel.device.SubscribeHelper;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;

import java.util.HashMap;

public class UserApi {
    /**
     * userId and status are sent as UserId and Status with no range checks in this method.
     */
    public static void getHomePage(int userId, int status, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserId", userId);
        params.put("Status", status);
        ApiRequest request = ApiRequest.builder("User/GetHomePageV4", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    /**
     * 经纪人登录
     */
    public static void brokerLogin(String phone, String password, String encryptKey, String longNumber, String timestamp, StringObserver observer) {
        // Credentials go into the map exactly as passed, password included; the encrypt key, long
        // number and timestamp are caller-supplied strings and are not computed here.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Phone", phone);
        params.put("Password", password);
        params.put("EncryptKey", encryptKey);
        params.put("LongNumber", longNumber);
        params.put("Timestamp", timestamp);
        ApiRequest request = ApiRequest.builder("User/BrokerLoginV4", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    /**
     * Same path and five fields as brokerLogin; the only difference is the false third argument to
     * subscribe, and no cache flag is set on the builder.
     */
    public static void brokerLoginNoCache(String phone, String password, String encryptKey, String longNumber, String timestamp, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Phone", phone);
        params.put("Password", password);
        params.put("EncryptKey", encryptKey);
        params.put("LongNumber", longNumber);
        params.put("Timestamp", timestamp);
        ApiRequest request = ApiRequest.builder("User/BrokerLoginV4", params).post().build();
        SubscribeHelper.subscribe(request, observer, false);
    }

    /**
     * 经纪人登出
     */
    public static void brokerLogout(StringObserver observer) {
        // Logout carries no parameters; the null map is passed straight to the builder.
        ApiRequest request = ApiRequest.builder("User/BrokerLogout", null).post().build();
        SubscribeHelper.subscribe(request, observer);
    }


    /**
     * 经纪人注册
     */
    public static void brokerRegister(String phone, String password, String nickName, String validate, int sex, String encryptKey, String longNumber, String timestamp, StringObserver observer) {
        // Sends eight fields; sex is an int, while the validation code, encrypt key, long number
        // and timestamp are strings supplied by the caller.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Phone", phone);
        params.put("Password", password);
        params.put("NickName", nickName);
        params.put("Validate", validate);
        params.put("Sex", sex);
        params.put("EncryptKey", encryptKey);
        params.put("LongNumber", longNumber);
        params.put("Timestamp", timestamp);
        ApiRequest request = ApiRequest.builder("User/BrokerRegisterV4", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    /**
     * 修改密码
     */
    public static void modifyPassword(String phone, String newPassword, StringObserver observer) {
        // Only the phone and new password are sent; no old password or verification code is part
        // of this request.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Phone", phone);
        params.put("NewPassword", newPassword);
        ApiRequest request = ApiRequest.builder("User/ModifyPasswordV2", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    /**
     * 经纪人认证
     */
    public static void brokerVerify(String face, int agentId, int branchId, String nickName, StringObserver observer) {
        // face is sent as a plain string under Face, together with the agent and branch ids and
        // the nickname.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Face", face);
        params.put("AgentId", agentId);
        params.put("BranchId", branchId);
        params.put("NickName", nickName);
        ApiRequest request = ApiRequest.builder("User/BrokerVerify", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    /**
     * The only call here that sends an explicit PageSize alongside PageIndex.
     */
    public static void getComplainList(int pageIndex, int pageSize, int complainType, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        params.put("ComplainType", complainType);
        ApiRequest request = ApiRequest.builder("User/GetComplainList", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    public static void getPremissionByGrade(int level, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        // The level argument is sent under the key Grade.
        params.put("Grade", level);
        ApiRequest request = ApiRequest.builder("User/GetPremissionByGrade", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    /**
     * 每日签到
     */
    public static void signIn(StringObserver observer) {
        // Like the other no-argument calls here, this passes null rather than an empty map,
        // whereas getAgentUserCard with a null id sends an empty map.
        ApiRequest request = ApiRequest.builder("User/SignIn", null).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    /**
     * 获取认证状态
     */
    public static void getVerifyStatus(StringObserver observer) {
        ApiRequest request = ApiRequest.builder("User/GetVerifyStatus", null).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    /**
     * 获取我的收藏列表
     */
    public static void getMySpecialArticleFavoriteList(int pageIndex, StringObserver observer) {
        // Sends only PageIndex; no page size is set, unlike getComplainList.
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);

        ApiRequest request = ApiRequest.builder("User/GetMySpecialArticleFavorite", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo(StringObserver observer) {
        ApiRequest request = ApiRequest.builder("User/GetUserInfoV2", null).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    /**
     * 经纪人是否为双排名
     */
    public static void isDoublePoint(StringObserver observer) {
        ApiRequest request = ApiRequest.builder("User/IsDoublePoint", null).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    /**
     * 更新用户签名
     */
    public static void updateUserDesc(String userDesc, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        // The signature text goes under UserDesc unchanged; unlike ArticleApi.reply, no URL
        // encoding is applied.
        params.put("UserDesc", userDesc);
        ApiRequest request = ApiRequest.builder("User/UpdateUserDesc", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    /**
     * 申请某个功能权限
     */
    public static void needService(int csid, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("CSID", csid);
        ApiRequest request = ApiRequest.builder("User/NeedService", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    /**
     * Oauth登录
     */
    public static void oauthLogin(String openId, int oAuthType, String unionId, StringObserver observer) {
        // Subscribed with false as the third argument; oauthLoginDefault builds the same
        // three-field request with the two-argument overload.
        HashMap<String, Object> params = new HashMap<>();
        params.put("OpenId", openId);
        params.put("OAuthType", oAuthType);
        params.put("UnionId", unionId);
        ApiRequest request = ApiRequest.builder("User/OAuthLogin", params).post().build();
        SubscribeHelper.subscribe(request, observer, false);
    }

    /**
     * 更新昵称
     */
    public static void updateNickName(String nickName, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        // The key here is spelled Nickname, whereas brokerRegister, brokerVerify and oauthRegister
        // use NickName; the map key is the literal written, so changing its casing changes the
        // field sent.
        params.put("Nickname", nickName);
        ApiRequest request = ApiRequest.builder("User/UpdateNickName", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    /**
     * Oauth登录
     */
    public static void oauthLoginDefault(String openId, int oAuthType, String unionId, StringObserver observer) {
        // Identical map and path to oauthLogin, but subscribed through the two-argument overload.
        HashMap<String, Object> params = new HashMap<>();
        params.put("OpenId", openId);
        params.put("OAuthType", oAuthType);
        params.put("UnionId", unionId);
        ApiRequest request = ApiRequest.builder("User/OAuthLogin", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    public static void oauthRegister(String openId, int oAuthType, String nickName, String userHead, String phone,
                                     String validateCode, String unionId, StringObserver observer) {
        // Sends seven fields, with the code under ValidateCode rather than the Validate key that
        // brokerRegister uses.
        HashMap<String, Object> params = new HashMap<>();
        params.put("OpenId", openId);
        params.put("OAuthType", oAuthType);
        params.put("NickName", nickName);
        params.put("UserHead", userHead);
        params.put("Phone", phone);
        params.put("ValidateCode", validateCode);
        params.put("UnionId", unionId);
        ApiRequest request = ApiRequest.builder("User/OAuthRegister", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    /**
     * 意见与反馈
     *
     * @param content  反馈内容
     * @param photoUrl 图片地址
     */
    public static void feedBack(String content, String photoUrl, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        // Both values are sent as given; no upload or encoding of the photo happens here.
        params.put("Content", content);
        params.put("PhotoUrl", photoUrl);
        ApiRequest request = ApiRequest.builder("User/FeedBack", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    public static void getMainExtendInfo(StringObserver observer) {
        ApiRequest request = ApiRequest.builder("User/GetMainExtendInfo", null).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    public static void searchByNickName(HashMap<String, Object> params, StringObserver observer) {
        // This method adds no keys; the caller's map goes to the builder as is.
        ApiRequest request = ApiRequest.builder("User/SearchByNickName", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    public static void getMyCommunityStatus(StringObserver observer) {
        ApiRequest request = ApiRequest.builder("User/GetMyCommunityStatus", null).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    public static void getPraiseMeList(int pageIndex, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        // Paged notification lists such as praises and mentions send only PageIndex.
        ApiRequest request = ApiRequest.builder("User/GetPraiseMeList", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    public static void getAtMeList(int pageIndex, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        ApiRequest request = ApiRequest.builder("User/GetAtMeList", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    public static void getMyReplyList(int pageIndex, int replyType, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        // ReplyType is forwarded without checks alongside PageIndex.
        params.put("ReplyType", replyType);
        ApiRequest request = ApiRequest.builder("User/GetMyReplyList", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    /**
     * 更新图片
     */
    public static void updateCircleHomeImage(String photoUrl, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("PhotoUrl", photoUrl);
        // Although it sits in UserApi, this call targets the Circle module, so the path is
        // Circle/UpdateHomeImage.
        ApiRequest request = ApiRequest.builder("Circle/UpdateHomeImage", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    /**
     * 经纪人名片
     */
    public static void getAgentUserCard(Integer userId, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        // A null userId leaves UserId out, so an empty map is sent; e.g. getAgentUserCard(12, o)
        // sends one key and getAgentUserCard(null, o) sends none.
        if (null != userId) {
            params.put("UserId", userId);
        }
        ApiRequest request = ApiRequest.builder("User/GetAgentUserCard", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    /**
     * 经纪人动态
     */
    public static void getTopPublishList(Integer userId, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        // Same null rule as getAgentUserCard: UserId is added only when userId is non-null.
        if (null != userId) {
            params.put("UserId", userId);
        }
        ApiRequest request = ApiRequest.builder("User/GetTopPublishList", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }

    public static void getUserType(int userId, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        // Takes a primitive userId, so UserId is always present, unlike the card and publish calls
        // above.
        params.put("UserId", userId);
        ApiRequest request = ApiRequest.builder("User/GetUserType", params).post().build();
        SubscribeHelper.subscribe(request, observer);
    }
}
