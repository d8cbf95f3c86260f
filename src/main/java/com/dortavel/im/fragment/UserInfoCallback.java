package com.dortavel.im.fragment;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

class UserInfoCallback implements RequestCallback {

    final P2PChatFragment fragment;

    UserInfoCallback(P2PChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        showUserInfo((NimUserInfo)result);
    }

    public void showUserInfo(NimUserInfo userInfo) {
        try {
            fragment.userInfo = userInfo;
            if (userInfo != null) {
                fragment.parseUserExtension(userInfo);
                fragment.setTitle(userInfo.getName());
                fragment.initLoginFailLayout();
                fragment.updateHeaderVisibility();
                fragment.queryBlockStatus();
                fragment.inputBar.refreshList();
            } else {
                fragment.setTitle("");
                fragment.chatStatus = 404;
                if (fragment.listener != null) {
                    fragment.listener.setInputEnabled(false);
                    fragment.listener.setMenuEnabled(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(int code) {}

    @Override
    public void onException(Throwable throwable) {
        throwable.printStackTrace();
    }
}
