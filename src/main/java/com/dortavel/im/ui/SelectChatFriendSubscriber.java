package com.dortavel.im.ui;

import com.google.gson.Gson;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;

import java.lang.reflect.Type;

class SelectChatFriendSubscriber extends StringObserver {
    final SelectChatFriendActivity activity;

    SelectChatFriendSubscriber(SelectChatFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(String response) {
        onFriendListLoaded(response);
    }

    @Override
    public void onError(Throwable e) {
        activity.updateEmptyView();
        NetworkUtil.showNetworkError(activity.getApplicationContext());
    }

    public void onFriendListLoaded(String response) {
        if (LifecycleUtils.isActivityInvalid(activity)) return;
        Gson gson = new Gson();
        Type t = new SelectChatFriendListTypeToken(this).getType();
        activity.onFriendsLoaded(response, gson, t);
        activity.updateEmptyView();
    }
}
