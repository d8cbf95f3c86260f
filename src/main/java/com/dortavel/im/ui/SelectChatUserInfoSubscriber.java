package com.dortavel.im.ui;

import com.google.gson.Gson;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;

import java.lang.reflect.Type;

class SelectChatUserInfoSubscriber extends StringObserver {
    final SelectChatFriendActivity activity;

    SelectChatUserInfoSubscriber(SelectChatFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(String response) {
        onUserInfoLoaded(response);
    }

    @Override
    public void onError(Throwable e) {
        if (LifecycleUtils.isActivityInvalid(activity)) return;
        activity.friendDialog.dismiss();
        NetworkUtil.showNetworkError(activity.getApplicationContext());
    }

    public void onUserInfoLoaded(String response) {
        if (LifecycleUtils.isActivityInvalid(activity)) return;
        Type t = new SelectChatUserInfoTypeToken(this).getType();
        Gson gson = new Gson();
        activity.onUserInfoLoaded(response, gson, t);
    }
}
