/*
 * Switches the house pager when a tab label is clicked: the sale label selects page 0 and the
 * lease label selects page 1.
 */
package com.dortavel.fragment.personalcenter;

import android.view.View;

import com.dortavel.dongdongbroker.R;

class UserInfoHouseTabClickListener implements View.OnClickListener {
    final UserInfoHousePagerFragment owner;

    UserInfoHouseTabClickListener(UserInfoHousePagerFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sale:
                owner.viewPager.setCurrentItem(0);
                return;
            case R.id.tv_lease:
                owner.viewPager.setCurrentItem(1);
                return;
            // Clicks from any other view id are ignored.
            default:
                return;
        }
    }
}
