/*
 * Receives the sender's fetched user info for TextClickListener and calls UserApi.needService with
 * the first id parsed from its extension. A failed fetch shows a toast, and exceptions are
 * printed.
 */
package com.dortavel.im.chatitem;

import android.content.Context;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.api.UserApi;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.ActivityNavigator;

class UserInfoCallback implements RequestCallback<NimUserInfo> {

    final TextMessageItem item;

    UserInfoCallback(TextMessageItem item) {
        this.item = item;
    }

    @Override
    public void onSuccess(NimUserInfo user) {
        handleUserInfo(user);
    }

    public void handleUserInfo(NimUserInfo user) {
        try {
            // An empty parsed list makes get(0) throw; that and any other exception is printed and
            // nothing is requested.
            UserApi.needService(ImSession.parseUserJson(user.getExtension()).get(0), item.subscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(int code) {
        ActivityNavigator.showToast(item.context, "该用户数据有误");
    }

    @Override
    public void onException(Throwable exception) {
        exception.printStackTrace();
    }
}
