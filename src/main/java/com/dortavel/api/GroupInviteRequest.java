/*
 * Static pass-throughs that send the group screens' member calls to GroupUserApi, with their
 * arguments unchanged, and have answers reach the given StringObserver. No state is kept. Several
 * names differ from their targets, such as removeMember to kickUser and checkOperateRight to
 * getWhiteListStatus.
 */
package com.dortavel.api;

import com.dortavel.net.StringObserver;

/**
 * The group member requests of GroupUserApi under the names the group screens call.
 */
public class GroupInviteRequest {

    /**
     * members is one String, passed as given.
     */
    public static void inviteMembers(int groupId, String reason, String members, StringObserver observer) {
        GroupUserApi.inviteUser(groupId, reason, members, observer);
    }

    public static void getAttentionList(int groupId, boolean noCache, StringObserver observer) {
        // Gets the attention list through getFriendList for the group.
        GroupUserApi.getFriendList(groupId, noCache, observer);
    }

    public static void checkOperateRight(StringObserver observer) {
        // The operate right is read from the white list status.
        GroupUserApi.getWhiteListStatus(observer);
    }

    public static void requestOperateApply(int applyId, int operate, String reason, StringObserver observer) {
        // applyId, operate and reason go through unchanged.
        GroupUserApi.operateApply(applyId, operate, reason, observer);
    }

    public static void getUserJoinedGroups(String groupUserId, int groupUserType, StringObserver observer) {
        // groupUserId is a String here, with its type as an int.
        GroupUserApi.getJoinedGroupList(groupUserId, groupUserType, observer);
    }

    public static void getMemberList(int groupId, boolean noCache, StringObserver observer) {
        GroupUserApi.getGroupUserList(groupId, noCache, observer);
    }

    public static void removeMember(int groupId, String members, StringObserver observer) {
        // Removes members through kickUser.
        GroupUserApi.kickUser(groupId, members, observer);
    }

    public static void editGroupNickname(int groupId, String nickName, StringObserver observer) {
        GroupUserApi.updateNick(groupId, nickName, observer);
    }

    public static void quitGroup(int groupId, StringObserver observer) {
        GroupUserApi.leaveGroup(groupId, observer);
    }
}
