package com.dortavel.im.ui;

import android.content.Intent;
import android.view.View;

import com.dortavel.util.ActivityNavigator;

class KickOutLogoutClickListener implements View.OnClickListener {
    final KickOutActivity activity;

    KickOutLogoutClickListener(KickOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.startHomeTab(activity, 0, 0);
        activity.sendBroadcast(new Intent("action_logout"));
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
}
