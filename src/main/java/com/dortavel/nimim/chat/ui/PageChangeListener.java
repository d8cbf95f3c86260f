/*
 * Keeps the activity's selectedIndex and its position label in step with the page the user swipes
 * to; scroll events are ignored.
 */
package com.dortavel.nimim.chat.ui;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ShowImgActivity activity;

    PageChangeListener(ShowImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectedIndex = position;
        // Positions are zero-based, so page 0 of 5 shows (1/5).
        activity.tipsView.setText("(" + (activity.selectedIndex + 1) + "/" + activity.messages.size() + ")");
    }
}
