package com.dortavel.im.ui;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.util.ActivityNavigator;

import java.util.List;

class P2PChatUserInfoCallback implements RequestCallback{
    final P2PChatActivityV2 activity;

    P2PChatUserInfoCallback(P2PChatActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        handleUserInfoList((List<NimUserInfo>) result);
    }

    public void handleUserInfoList(List<NimUserInfo> param) {
        if (param != null && !param.isEmpty()) {
            activity.openUserProfile(param.get(0));
        }
    }

    @Override
    public void onFailed(int code) {
        ActivityNavigator.showToast(activity, "用户信息加载失败");
    }

    @Override
    public void onException(Throwable exception) {
        ActivityNavigator.showToast(activity, "用户信息加载失败");
    }
}
