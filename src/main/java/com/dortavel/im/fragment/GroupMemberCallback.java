package com.dortavel.im.fragment;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

/**
 * GroupMemberCallback - 读取群成员回调事件
 */
class GroupMemberCallback implements RequestCallback {
    // 群组聊天列表对象
    final GroupChatFragment groupFragment;

    GroupMemberCallback(GroupChatFragment fragment) {
        this.groupFragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        updateAdminState((TeamMember) result);
    }

    public void updateAdminState(TeamMember member) {
        if (member == null) this.groupFragment.isAdmin = false;
        else if (member.getType() == TeamMemberType.Manager || member.getType() == TeamMemberType.Owner) {
            this.groupFragment.isAdmin = true; // 管理员
        } else {
            this.groupFragment.isAdmin = false; // 非管理员
        }
    }

    @Override
    public void onFailed(int code) {
        // do nothing
    }

    @Override
    public void onException(Throwable throwable) {
        // do nothing
    }
}
