/*
 * Reacts to page changes of the ViewPager in HouseSourceManagerBigFragment. Each page selection
 * makes the fragment update its tabs and then posts a ViewPagerChangeEvent on the default
 * EventBus. Scroll progress and scroll-state callbacks do nothing.
 */
package com.dortavel.fragment.housesource;

import android.support.v4.view.ViewPager;

import com.dortavel.entity.housesource.ViewPagerChangeEvent;

import org.greenrobot.eventbus.EventBus;

class BigPageChangeListener implements ViewPager.OnPageChangeListener {

    final HouseSourceManagerBigFragment fragment;

    BigPageChangeListener(HouseSourceManagerBigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tabs are updated before the event is posted, so subscribers already see the new tab
        // state.
        fragment.updateTabs();
        ViewPagerChangeEvent event = new ViewPagerChangeEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
