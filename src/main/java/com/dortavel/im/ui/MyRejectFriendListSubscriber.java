package com.dortavel.im.ui;

import android.view.View;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;

class MyRejectFriendListSubscriber extends StringObserver{
    final MyRejectFriendActivity activity;

    MyRejectFriendListSubscriber(MyRejectFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(String response) {
        onRejectListLoaded(response);
    }

    @Override
    public void onError(Throwable e) {
        NetworkUtil.showNetworkError(activity.getApplicationContext());
        activity.listView.stopRefresh();
        activity.errorLayout.setVisibility(View.VISIBLE);
    }

    public void onRejectListLoaded(String response) {
        if (LifecycleUtils.isActivityInvalid(activity)) return;
        activity.onRejectListResponse(response);
    }
}
