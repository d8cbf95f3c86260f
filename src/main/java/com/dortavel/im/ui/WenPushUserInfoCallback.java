/*
 * Receives a NIM user's info and shows it on the activity, in the adapter and in the title.
 * Failures and exceptions change nothing.
 */
package com.dortavel.im.ui;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

class WenPushUserInfoCallback implements RequestCallback {
    final WenPushActivity activity;

    WenPushUserInfoCallback(WenPushActivity wenPushActivity) {
        this.activity = wenPushActivity;
    }

    public void onFailed(int code) {
    }

    public void onSuccess(Object result) {
        updateUserInfo((NimUserInfo) result);
    }

    public void onException(Throwable th) {
    }

    public void updateUserInfo(NimUserInfo nimUserInfo) {
        // A null result is ignored, so the adapter and title keep their current values.
        if (nimUserInfo != null) {
            this.activity.adapter.setUserInfo(nimUserInfo);
            // The adapter is refreshed after the user info is set, so the rows redraw with it.
            this.activity.adapter.notifyDataSetChanged();
            this.activity.tvTitle.setText(nimUserInfo.getName());
        }
    }
}
