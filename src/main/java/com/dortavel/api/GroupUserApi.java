/*
 * Wraps the "GroupUser/..." membership endpoints: nicknames, friend and member lists, invitations,
 * joining, kicking, leaving, handling applications and looking up memberships. Each method builds
 * a new map from its typed arguments, posts it to one fixed path via SubscribeHelper.subscribe and
 * reports through the given StringObserver; getWhiteListStatus passes null for the map instead.
 * The two list calls forward a cache flag to setUseCache. Calls share no state.
 */
package com.dortavel.api;

import com.dortavel.device.SubscribeHelper;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;

import java.util.HashMap;
import java.util.Map;

public class GroupUserApi {

    /**
     * @Description 群内修改昵称
     * @param groupId:群ID
     * @param nickName:昵称
     */
    public static void updateNick(int groupId, String nickName, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        map.put("NickName", nickName);
        SubscribeHelper.subscribe(ApiRequest.builder("GroupUser/UpdateGroupNick", map).post().build(), observer);
    }

    /**
     * @Description 获取好友列表
     * @Param groupId 群ID
     */
    public static void getFriendList(int groupId, boolean noCache, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        // The flag named noCache goes straight to setUseCache without being inverted, the same as
        // in getGroupUserList.
        SubscribeHelper.subscribe(ApiRequest.builder("GroupUser/GetMyFriendList", map).setUseCache(noCache).post().build(), observer);
    }

    /**
     * @Description 邀请好友入群
     * @param groupId:群ID
     * @param: reason:备注
     * @param: members:用户IM帐号
     */
    public static void inviteUser(int groupId, String reason, String members, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        map.put("Reason", reason);
        // Members is one string of IM account ids. This method does not split or validate it, so
        // the caller's format is what goes into the map.
        map.put("Members", members);
        SubscribeHelper.subscribe(ApiRequest.builder("GroupUser/InviteUser", map).post().build(), observer);
    }

    /**
     * @Description 加入群申请
     * @param: groupId:群ID
     * @param: memo:备注
     * @param: groupUserId:申请ID
     */
    public static void joinGroup(int groupId, String memo, int groupUserId, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        // The memo parameter is stored as Reason and groupUserId as ApplyId, so the field names
        // differ from the parameter names.
        map.put("Reason", memo);
        map.put("ApplyId", groupUserId);
        SubscribeHelper.subscribe(ApiRequest.builder("GroupUser/JoinGroup", map).post().build(), observer);
    }


    /**
     * @Description 踢出成员
     * @param: groupId:群ID
     * @param: members:用户IM帐号
     */
    public static void kickUser(int groupId, String members, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        map.put("Members", members);
        SubscribeHelper.subscribe(ApiRequest.builder("GroupUser/KickUser", map).post().build(), observer);
    }

    /**
     * @Description 操作加入申请（同意、拒绝）
     */
    public static void operateApply(int applyId, int operate, String reason, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("ApplyId", applyId);
        // operate goes out as OperateType; this method does not check which values are allowed.
        map.put("OperateType", operate);
        map.put("Reason", reason);
        SubscribeHelper.subscribe(ApiRequest.builder("GroupUser/OperateApply", map).post().build(), observer);
    }

    /**
     * @Description 退出群
     */
    public static void leaveGroup(int groupId, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        // Only GroupId is sent; which user is leaving is not a field of this request.
        SubscribeHelper.subscribe(ApiRequest.builder("GroupUser/LeaveGroup", map).post().build(), observer);
    }

    /**
     * @Description 获取群成员列表（v2）
     */
    public static void getGroupUserList(int groupId, boolean noCache, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        SubscribeHelper.subscribe(ApiRequest.builder("GroupUser/GetGroupUserListV2", map).setUseCache(noCache).post().build(), observer);
    }

    /**
     * @Description 判断当前用户是否在白名单中
     */
    public static void getWhiteListStatus(StringObserver observer) {
        // Takes no input fields and passes null for the map.
        SubscribeHelper.subscribe(ApiRequest.builder("GroupUser/GetUserIsWhiteList", null).post().build(), observer);
    }

    /**
     * @Description 获取用户加入的群
     * @param groupUserId：用户的im平台帐号
     * @param groupUserType：用户类型
     */
    public static void getJoinedGroupList(String groupUserId, int groupUserType, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        // GroupUserId is a String, unlike the int group ids used by the other methods in this
        // class.
        map.put("GroupUserId", groupUserId);
        map.put("GroupUserType", groupUserType);
        SubscribeHelper.subscribe(ApiRequest.builder("GroupUser/GetUserJoinGroupList", map).post().build(), observer);
    }
}
