package com.dortavel.im.ui;

import com.dortavel.util.LoginUtil;

class KickOutFinishCallback implements LoginUtil.MainInfoCallback{
    final KickOutActivity activity;

    KickOutFinishCallback(KickOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.finish();
    }

    @Override
    public void onFailed() {
        activity.finish();
    }
}
