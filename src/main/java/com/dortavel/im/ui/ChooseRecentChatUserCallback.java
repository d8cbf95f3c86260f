/*
 * Completes a one-to-one entry of the recent-chat list from the NIM user info loaded for it. The
 * entry is added to the shown friends only when its user type qualifies. Failures add nothing, and
 * exceptions are only printed.
 */
package com.dortavel.im.ui;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.entity.ChatFriendEntity;
import com.dortavel.nimim.login.ImSession;

import java.util.List;

class ChooseRecentChatUserCallback implements RequestCallback<List<NimUserInfo>> {
    final ChooseRecentChatActivity activity;
    final ChatFriendEntity entity;

    ChooseRecentChatUserCallback(ChooseRecentChatActivity chooseRecentChatActivity, ChatFriendEntity chatFriendEntity) {
        this.activity = chooseRecentChatActivity;
        this.entity = chatFriendEntity;
    }

    public void onFailed(int code) {
    }

    public void onSuccess(List<NimUserInfo> list) {
        applyUserInfo(list);
    }

    public void onException(Throwable th) {
        th.printStackTrace();
    }

    public void applyUserInfo(List<NimUserInfo> list) {
        // Only the first user in the list is used. A null or empty list, or a null first element,
        // leaves the entry out of the list.
        if (list != null && !list.isEmpty() && list.get(0) != null) {
            NimUserInfo nimUserInfo = list.get(0);
            this.entity.UserFace = nimUserInfo.getAvatar();
            // The user extension is parsed into a list whose element at index 2 is read below as
            // an Integer.
            List userInfos = ImSession.parseUserJson(nimUserInfo.getExtension());
            this.activity.fillUserInfo(this.entity, nimUserInfo);
            // Only users of these types, or with the flag at index 2 set, are listed
            if (this.entity.UserType == 1 || this.entity.UserType == 2 || this.entity.UserType == 3 || this.entity.UserType == 7 || ((Integer) userInfos.get(2)).intValue() == 1) {
                this.activity.allFriends.add(this.entity);
                // The whole allFriends list is handed to the adapter again on each addition.
                this.activity.adapter.setFriends(this.activity.allFriends);
            }
        }
    }
}
