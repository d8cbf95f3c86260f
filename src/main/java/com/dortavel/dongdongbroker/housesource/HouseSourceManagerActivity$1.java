package com.dortavel.dongdongbroker.housesource;

import android.support.v4.view.ViewPager;

import com.dortavel.entity.housesource.ViewPagerChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Pager listener for the management screen; only page selection does anything.
 */
class HouseSourceManagerActivity$1 implements ViewPager.OnPageChangeListener {
    final HouseSourceManagerActivity activity;

    HouseSourceManagerActivity$1(HouseSourceManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // The tab buttons update first. The event then makes the activity leave batch mode and
        // re-evaluate the batch button.
        this.activity.Switch();

        ViewPagerChangeEvent event = new ViewPagerChangeEvent();
        EventBus.getDefault().post(event);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
