/*
 * Receives the server's user info for a team sender whose nickname was blank and writes that
 * user's name into the item's nickname view.
 */
package com.dortavel.nimim.chat.message;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

class UserInfoCallback implements RequestCallback {
    final BaseMessageItem item;

    UserInfoCallback(BaseMessageItem item) {
        this.item = item;
    }

    @Override
    public void onSuccess(Object param) {
        // The result is cast to a list of NimUserInfo.
        updateUserName((List<NimUserInfo>) param);
    }

    /**
     * A failure leaves the nickname empty, as it was set before the request.
     */
    @Override
    public void onFailed(int code) {

    }

    @Override
    public void onException(Throwable exception) {

    }

    public void updateUserName(List<NimUserInfo> users) {
        // Only the first entry is used, and an empty list changes nothing.
        if (!users.isEmpty()) {
            NimUserInfo info = users.get(0);
            item.nicknameView.setText(info.getName());
        }
    }
}
