package com.dortavel.im.ui;

import android.text.TextUtils;
import android.view.View;

import com.dortavel.api.SystemApi;
import com.dortavel.common.util.LogUtils;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

class KickOutReloginClickListener implements View.OnClickListener {
    final KickOutActivity activity;

    KickOutReloginClickListener(KickOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PreferenceStore preferenceStore = new PreferenceStore(ImSession.getInstance().getContext(), "dk_status");
        preferenceStore.putInt3("key_status", 1);
        Map<String, String> params = new HashMap<>();
        params.put("Phone", activity.account);
        params.put("Password", activity.token);
        LogUtils.logError("ZZP", "重新登录-> : phone " + activity.account);
        if (!TextUtils.isEmpty(activity.account) && !TextUtils.isEmpty(activity.token)) {
            SystemApi.getLoginTokenKey(new KickOutReloginSubscriber(this));
        } else {
            ActivityNavigator.showToast(activity, "当前帐号失效，请手动登录");
            ActivityNavigator.startLogin(activity);
            activity.finish();
        }
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
}
