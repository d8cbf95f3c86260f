package com.dortavel.im.ui;

import android.view.View;

import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ActivityNavigator;

class GroupChatClickListener implements View.OnClickListener{
    final GroupChatActivity activity;

    GroupChatClickListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_back:
                activity.finish();
                break;
            case R.id.imgbtn_info:
                ActivityNavigator.startGroupDetail(activity, activity.groupId);
                break;
            case R.id.llyt_tab1:
                activity.viewPager.setCurrentItem(0);
                break;
            case R.id.llyt_tab2:
                activity.viewPager.setCurrentItem(1);
                break;
            case R.id.llyt_tab3:
                activity.viewPager.setCurrentItem(2);
                break;
            case R.id.llyt_tab4:
                activity.viewPager.setCurrentItem(3);
                break;
        }
    }
}
