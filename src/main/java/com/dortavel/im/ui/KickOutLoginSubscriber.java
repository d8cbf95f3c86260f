package com.dortavel.im.ui;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.LoginUtil;

class KickOutLoginSubscriber extends StringObserver {
    final KickOutActivity activity;

    KickOutLoginSubscriber(KickOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(String response) {
        onLoginKeyResponse(response);
    }

    @Override
    public void onError(Throwable e) {
        NetworkUtil.showNetworkError(activity);
    }

    public void onLoginKeyResponse(String response) {
        if (LifecycleUtils.isActivityInvalid(activity)) return;
        LoginUtil.parseLoginResponse(activity, response, activity.account, activity.encryptedToken, false, new KickOutLoginCallback(this));
    }
}
