/*
 * Main-thread handler for HomeFragment2 with three message kinds: 1 shows the house tips, 2
 * alternates a banner between two texts, and 3 updates a demand badge from arg1. The banner state
 * lives in the fragment's pendingCount, which flips between 0 and 1 each time message 2 runs. Both
 * banner counts are read from a per-user preference store on every run.
 */
package com.dortavel.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dortavel.util.PreferenceStore;

class HomeFragment2Handler extends Handler {

    final HomeFragment2 fragment;

    HomeFragment2Handler(HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.showHouseTips();
                break;
            case 2:
                // The preference file is per user, named "dk_user_info" plus the value of
                // user.getUserId().
                PreferenceStore userInfoPreSave = new PreferenceStore(fragment.getActivity(), "dk_user_info" + fragment.user.getUserId());
                int userCount = userInfoPreSave.getInt("UserCount", 0);
                int bookingWatchingCount = userInfoPreSave.getInt("BookingHouseWatchingCount", 0);

                // When pendingCount is 0, the banner shows the booking count with the third text
                // and arrow visible, and pendingCount becomes 1. Otherwise it shows the user count
                // with a plus, hides the third text and arrow, and resets pendingCount to 0. For
                // example, a user count of 120 shows "120+".
                if (fragment.pendingCount == 0) {
                    fragment.pendingCount = 1;
                    fragment.service1Text.setText("有");
                    fragment.msgTipText.setText("" + bookingWatchingCount);
                    fragment.service2Text.setText("正在进行中");
                    fragment.service3Text.setVisibility(View.VISIBLE);
                    fragment.arrowIcon.setVisibility(View.VISIBLE);
                    fragment.service3Text.setText("个看房");
                } else {
                    fragment.pendingCount = 0;
                    fragment.service1Text.setText("有超过");
                    fragment.msgTipText.setText(userCount + "+");
                    fragment.service2Text.setText("客户在找房");
                    fragment.service3Text.setVisibility(View.GONE);
                    fragment.arrowIcon.setVisibility(View.GONE);
                }

                // Removing pending 2s before requeueing keeps a single rotation loop alive. It
                // repeats every 5000 ms until something removes message 2.
                fragment.handler.removeMessages(2);
                fragment.handler.sendEmptyMessageDelayed(2, 5000);
                break;
            case 3:
                if (msg.arg1 > 0) {
                    fragment.demandText.setVisibility(View.VISIBLE);
                    // Badge examples: arg1 150 shows "99+", 7 shows "7", and 0 or a negative value
                    // hides the badge.
                    if (msg.arg1 > 99)
                        fragment.demandText.setText("99+");
                    else
                        fragment.demandText.setText("" + msg.arg1);
                } else {
                    fragment.demandText.setVisibility(View.GONE);
                }
                break;
        }
    }
}
