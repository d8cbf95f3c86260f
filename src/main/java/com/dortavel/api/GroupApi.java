/*
 * Thin wrappers over the "Group/..." endpoints. Most methods take a caller-built HashMap and
 * forward it, unmodified, as the parameters of a POST request sent through
 * SubscribeHelper.subscribe with the caller's StringObserver. A few methods build a one-entry map
 * from an int, and three pass null for the map. The last four methods add no logic and delegate to
 * earlier ones, so changing an endpoint in the target method changes both names. No fields are
 * kept, so calls are independent.
 */
package com.dortavel.api;

import com.dortavel.device.SubscribeHelper;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;

import java.util.HashMap;

public class GroupApi {

    /**
     * @Description 获取群列表
     */
    public static void getGroupList(StringObserver observer, HashMap<String, Object> hashMap) {
        // The caller's map is used as is, so the request fields are exactly the keys the caller
        // put in it. No setUseCache call is made, which leaves the builder's own cache setting in
        // place.
        SubscribeHelper.subscribe(ApiRequest.builder("Group/GetGroupList", hashMap)
                .post()
                .build(), observer);
    }

    /**
     * @Description 获取群列表
     */
    public static void getGroupListCached(StringObserver observer, HashMap<String, Object> hashMap, boolean isNeedCache) {
        // Uses the same endpoint as getGroupList. The only difference is that isNeedCache is
        // forwarded to setUseCache before post, so the caller picks the cache behaviour for each
        // call.
        SubscribeHelper.subscribe(ApiRequest.builder("Group/GetGroupList", hashMap)
                .setUseCache(isNeedCache)
                .post()
                .build(), observer);
    }

    /**
     * @Description 获取群列表 (v2)
     */
    public static void getGroupListV2(StringObserver observer, HashMap<String, Object> hashMap) {
        SubscribeHelper.subscribe(ApiRequest.builder("Group/GetGroupListV2", hashMap)
                .post()
                .build(), observer);
    }

    /**
     * @Description 获取附近群列表
     */
    @Deprecated
    public static void getNearbyGroups(StringObserver observer, HashMap<String, Object> hashMap) {
        // Although it is annotated @Deprecated, this method still sends a real POST to
        // Group/GetNearbyList.
        SubscribeHelper.subscribe(ApiRequest.builder("Group/GetNearbyList", hashMap)
                .post()
                .build(), observer);
    }

    /**
     * @Description 设置消息通知
     */
    public static void setMessageSettings(StringObserver observer, HashMap<String, Object> hashMap) {
        SubscribeHelper.subscribe(ApiRequest.builder("Group/SetMessageSet", hashMap)
                .post()
                .build(), observer);
    }

    /**
     * @Description 图片上传
     * @Param groupId
     * @Param img 图片（base64）
     */
    public static void uploadGroupImage(StringObserver observer, HashMap<String, Object> hashMap) {
        // The group id and base64 image named in the Javadoc must already be in the map; this
        // method adds nothing to it.
        SubscribeHelper.subscribe(ApiRequest.builder("Group/UploadGroupImage", hashMap)
                .post()
                .build(), observer);
    }

    /**
     * @Description 获取群公告
     * @Param lastPublishDate:上次发布时间
     * @Param pageIndex:当前公告页数
     * @Param groupId:群ID
     * @Param dir:0刷新 1加载
     */
    public static void getAnnouncement(StringObserver observer, HashMap<String, Object> hashMap) {
        // Paging is the caller's job: the map must carry the page position, and this method
        // neither reads nor adjusts it.
        SubscribeHelper.subscribe(ApiRequest.builder("Group/GetAnnouncement", hashMap)
                .post()
                .build(), observer);
    }

    /**
     * @Description 删除群公告
     * @Param announcementId:公告ID
     */
    public static void deleteAnnouncement(StringObserver observer, int content) {
        // The int parameter named content is what goes out as AnnouncementId; the fresh map holds
        // only that key.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("AnnouncementId", content);
        SubscribeHelper.subscribe(ApiRequest.builder("Group/DeleteAnnouncement", hashMap)
                .post()
                .build(), observer);
    }

    /**
     * @Description 获取群信息
     * @Param groupId:群ID
     */
    public static void getGroupInfo(StringObserver observer, int groupId) {
        // Builds a one-key map from groupId, so callers do not need to know the GroupId field
        // name.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("GroupId", groupId);
        SubscribeHelper.subscribe(ApiRequest.builder("Group/GetGroupInfo", hashMap)
                .post()
                .build(), observer);
    }

    /**
     * @Description 发布公告
     * @Param groupId:群ID
     * @Param content:公告内容
     * @Param lastPublishDate:群主上次发布时间
     * @Param needPush:是否发布成功后推送
     */
    public static void publishAnnouncement(StringObserver observer, HashMap<String, Object> hashMap) {
        // Fields such as needPush come only from the caller's map. Nothing is defaulted here, so a
        // key the caller leaves out is simply absent from the map.
        SubscribeHelper.subscribe(ApiRequest.builder("Group/PublishAnnouncement", hashMap)
                .post()
                .build(), observer);
    }

    /**
     * @Description 创建群
     */
    public static void createGroup(StringObserver observer, HashMap<String, Object> hashMap) {
        SubscribeHelper.subscribe(ApiRequest.builder("Group/CreateGroup", hashMap)
                .post()
                .build(), observer);
    }

    /**
     * @Description 修改群信息
     * @Param groupId :群ID
     * @Param name:群名称
     * @Param member：成员设置
     * @Param type:类型
     * @Param description:描述
     * @Param memberInviteStatus:成员邀请成员设置
     * @Param approvalStatus:是否需要审批（0：自由加入，1：需要审核）
     * @Param pushAnnoStatus:是否推送公告
     * @Param showTypeStatus：0：显示类型，1：不显示类型
     */
    public static void modifyGroupInfo(StringObserver observer, HashMap<String, Object> hashMap) {
        // All editable settings travel in one caller-built map, and only the keys the caller
        // includes are in the request map.
        SubscribeHelper.subscribe(ApiRequest.builder("Group/ModifyGroupInfo", hashMap)
                .post()
                .build(), observer);
    }

    /**
     * @Description 群解散
     * @Param groupId:群ID
     */
    public static void dismissGroup(StringObserver observer, HashMap<String, Object> hashMap) {
        SubscribeHelper.subscribe(ApiRequest.builder("Group/DismissGroup", hashMap)
                .post()
                .build(), observer);
    }

    /**
     * @Description 设置附近可见
     * @Param groupId:群ID
     * @Param showInVicinity:是否可见
     */
    public static void setShowInVicinity(StringObserver observer, HashMap<String, Object> hashMap) {
        SubscribeHelper.subscribe(ApiRequest.builder("Group/SetShowInVicinity", hashMap)
                .post()
                .build(), observer);
    }

    /**
     * @Description 获取我的群列表（v2）
     */
    public static void getMyGroupList(StringObserver observer, boolean noCache) {
        // Passes null for the parameter map, so no caller fields are attached. The flag named
        // noCache is handed unchanged to setUseCache.
        SubscribeHelper.subscribe(ApiRequest.builder("Group/GetMyGroupListV2", null)
                .setUseCache(noCache)
                .post()
                .build(), observer);
    }

    /**
     * @Description 管理成员
     * @param: groupId :群ID
     * @param: memberInfo:用户IM帐号&头像Key|用户IM帐号&头像Key
     * @param: isManager:设为管理员（0：取消，1：设置）
     */
    public static void operateManager(StringObserver observer, HashMap<String, Object> hashMap) {
        // Several members travel in the single memberInfo string, which this method does not parse
        // or check.
        SubscribeHelper.subscribe(ApiRequest.builder("Group/OperateManager", hashMap)
                .post()
                .build(), observer);
    }

    /**
     * @Description 转让群主
     * @param groupId 群ID
     * @param userId  新群主ID
     */
    public static void changeOwner(StringObserver observer, HashMap<String, Object> hashMap) {
        SubscribeHelper.subscribe(ApiRequest.builder("Group/ChangeOwner", hashMap)
                .post()
                .build(), observer);
    }


    /**
     * @Description 获取推荐群列表（v2）
     */
    public static void getRecommendedGroupList(StringObserver observer) {
        // Takes no input besides the observer and passes null for the map.
        SubscribeHelper.subscribe(ApiRequest.builder("Group/GetRecommandGroupListV2", null)
                .post()
                .build(), observer);

    }

    /**
     * @Description 获取群二维码
     */
    public static void getGroupQrCodeUrl(StringObserver observer, int groupId) {
        // The QR code URL comes back only through the observer; the method itself returns nothing.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("GroupId", groupId);

        SubscribeHelper.subscribe(ApiRequest.builder("Group/GetGroupQRCodeUrl", hashMap)
                .post()
                .build(), observer);

    }

    /**
     * @Description 获取群类型列表
     */
    public static void getGroupTypeList(StringObserver observer, HashMap<String, Object> hashMap) {
        SubscribeHelper.subscribe(ApiRequest.builder("Group/GetGroupTypeListV2", hashMap)
                .post()
                .build(), observer);

    }


    /**
     * @Description 获取用户的群列表
     */
    public static void getUserGroupList(StringObserver observer, int userId) {
        // userId selects whose groups are listed, unlike getMyGroupList, which sends no user
        // field.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("UserId", userId);
        SubscribeHelper.subscribe(ApiRequest.builder("Group/GetUserGroupList", hashMap)
                .post()
                .build(), observer);

    }

    /**
     * @Description 获取用户创建群的信息
     */
    public static void getUserCreateGroupInfo(StringObserver observer) {
        SubscribeHelper.subscribe(ApiRequest.builder("Group/GetUserCreateGroupInfo", null)
                .post()
                .build(), observer);

    }

    public static void updateShowNearby(StringObserver observer, HashMap<String, Object> hashMap) {
        // Alias for setShowInVicinity: the same map goes to Group/SetShowInVicinity.
        setShowInVicinity(observer, hashMap);
    }

    public static void dissolveGroup(StringObserver observer, HashMap<String, Object> hashMap) {
        // Alias for dismissGroup, taking the same map.
        dismissGroup(observer, hashMap);
    }

    public static void getGroupNoticeList(StringObserver observer, HashMap<String, Object> hashMap) {
        // Alias for getAnnouncement, so it expects the same paging keys in the map.
        getAnnouncement(observer, hashMap);
    }

    public static void getHotGroups(StringObserver observer, HashMap<String, Object> hashMap) {
        // Hot groups come from the same Group/GetGroupListV2 endpoint as getGroupListV2, so any
        // filtering has to be in the caller's map already.
        getGroupListV2(observer, hashMap);
    }
}
