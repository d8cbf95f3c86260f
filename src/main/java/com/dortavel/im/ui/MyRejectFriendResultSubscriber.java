package com.dortavel.im.ui;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;

class MyRejectFriendResultSubscriber extends StringObserver {
    final MyRejectFriendActivity activity;

    MyRejectFriendResultSubscriber(MyRejectFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(String response) {
        onRejectResultLoaded(response);
    }

    @Override
    public void onError(Throwable e) {
        if (LifecycleUtils.isActivityInvalid(activity)) return;
        NetworkUtil.showNetworkError(activity.getApplicationContext());
    }

    public void onRejectResultLoaded(String response) {
        if (LifecycleUtils.isActivityInvalid(activity)) return;
        activity.onRemoveResponse(response);
    }
}
