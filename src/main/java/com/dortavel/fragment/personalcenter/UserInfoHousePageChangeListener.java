/*
 * Keeps the sale and lease tab labels in step with the pager: the selected page's tab gets color_1
 * and the other tab gets color_6.
 */
package com.dortavel.fragment.personalcenter;

import android.support.v4.view.ViewPager;

import com.dortavel.nimim.R;

class UserInfoHousePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final UserInfoHousePagerFragment owner;

    UserInfoHousePageChangeListener(UserInfoHousePagerFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Only pages 0 (sale) and 1 (lease) are handled; any other position leaves both colors
        // unchanged.
        switch (position) {
            case 0:
                // Colors are read through getActivity(), which is null once the fragment is
                // detached, so this must run only while it is attached.
                owner.saleTab.setTextColor(owner.getActivity().getResources().getColor(R.color.color_1));
                owner.leaseTab.setTextColor(owner.getActivity().getResources().getColor(R.color.color_6));
                return;
            case 1:
                owner.saleTab.setTextColor(owner.getActivity().getResources().getColor(R.color.color_6));
                owner.leaseTab.setTextColor(owner.getActivity().getResources().getColor(R.color.color_1));
                return;
            default:
                return;
        }
    }
}
