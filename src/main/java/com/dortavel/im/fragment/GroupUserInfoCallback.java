package com.dortavel.im.fragment;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

/**
 * GroupUserInfoCallback - 读取用户信息回调事件
 */
class GroupUserInfoCallback implements RequestCallback {
    // 群组聊天列表对象
    final GroupChatFragment groupFragment;
    // 账号ID
    final String accountId;

    GroupUserInfoCallback(GroupChatFragment fragment, String accountId) {
        this.groupFragment = fragment;
        this.accountId = accountId;
    }

    @Override
    public void onSuccess(Object result) {
        handleUserInfo((List<NimUserInfo>) result);
    }

    public void handleUserInfo(List<NimUserInfo> users) {
        if (users == null || users.isEmpty() || users.get(0) == null) return;

        this.groupFragment.handleUserExtension(this.accountId, users.get(0));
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
