package com.dortavel.im.ui;

import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.LoginUtil;

class KickOutLoginCallback implements LoginUtil.LoginCallback {
    final KickOutLoginSubscriber subscriber;

    KickOutLoginCallback(KickOutLoginSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess() {
        if (LifecycleUtils.isActivityInvalid(subscriber.activity)) return;
        subscriber.activity.reLogin();
    }

    @Override
    public void onFailed() {
    }
}
