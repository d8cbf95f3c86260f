/*
 * Only onPageSelected is forwarded, so both a swipe and a programmatic page change select the
 * matching tab.
 */
package com.dortavel.im.ui;

import android.support.v4.view.ViewPager;

/**
 * Moves the tab indicator with the pager.
 */
class GroupChatPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final GroupChatActivity activity;

    GroupChatPageChangeListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectTab(position);
    }
}
