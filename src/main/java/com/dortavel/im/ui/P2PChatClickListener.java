package com.dortavel.im.ui;

import android.view.View;

class P2PChatClickListener implements View.OnClickListener {
    final P2PChatActivityV2 activity;

    P2PChatClickListener(P2PChatActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.backButton) {
            activity.finish();
        } else if (v == activity.blockButton){
            if(null != activity.chatFragment){
                activity.chatFragment.updateLoginStatus();
            }
        }else  if (v == activity.infoButton){
            activity.loadUserInfo();
        }
    }
}
