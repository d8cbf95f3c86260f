package com.dortavel.im.ui;

import android.view.View;

import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ActivityNavigator;

class MyFriendsClickListener implements View.OnClickListener{
    final MyFriendsActivity activity;

    MyFriendsClickListener(MyFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_back:
                activity.activity.finish();
                break;
            case R.id.tv_action:
                ActivityNavigator.startRejectFriend(activity);
                break;
        }
    }
}
