/*
 * Turns taps on the big fragment's tab labels into page switches. The quick-match label selects
 * page 0 of fragment.viewPager and the drafts label selects page 1; taps on any other view id do
 * nothing.
 */
package com.dortavel.fragment.housesource;

import android.view.View;

import com.dortavel.dongdongbroker.R;

class BigTabClickListener implements View.OnClickListener {

    final HouseSourceManagerBigFragment fragment;

    BigTabClickListener(HouseSourceManagerBigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_quick_match:
                fragment.viewPager.setCurrentItem(0);
                break;
            case R.id.tv_drafts:
                fragment.viewPager.setCurrentItem(1);
                break;
        }
    }
}
