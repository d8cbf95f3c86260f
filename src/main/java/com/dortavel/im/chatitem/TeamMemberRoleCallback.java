/*
 * Receives the result of a team member query and opens the group notice screen for the stored
 * group id, passing true only when the member type is Manager or Owner. Both failure paths show
 * the same toast. The NoticeMessageItem is used only to get a Context.
 */
package com.dortavel.im.chatitem;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.dortavel.util.ActivityNavigator;

class TeamMemberRoleCallback implements RequestCallback {
    final NoticeMessageItem noticeItem;
    final int groupId;

    TeamMemberRoleCallback(NoticeMessageItem noticeItem, int groupId) {
        this.noticeItem = noticeItem;
        this.groupId = groupId;
    }

    @Override
    public void onSuccess(Object result) {
        // The raw RequestCallback hands over an Object, which is cast here to TeamMember.
        handleMemberRole((TeamMember) result);
    }

    public void handleMemberRole(TeamMember teamMember) {
        // Any member type other than Manager or Owner leads to false.
        if (teamMember.getType() != TeamMemberType.Manager && teamMember.getType() != TeamMemberType.Owner) {
            ActivityNavigator.startGroupNotice(noticeItem.bottomLayout.getContext(), groupId, false);
        } else {
            ActivityNavigator.startGroupNotice(noticeItem.bottomLayout.getContext(), groupId, true);
        }
    }

    @Override
    public void onFailed(int code) {
        ActivityNavigator.showToast(noticeItem.bottomLayout.getContext(), "获取用户在该群用色失败，请重试");
    }

    @Override
    public void onException(Throwable exception) {
        ActivityNavigator.showToast(noticeItem.bottomLayout.getContext(), "获取用户在该群用色失败，请重试");
    }
}
