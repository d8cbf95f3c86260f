/*
 * Switches the strip's pager to the page of the tab this listener was created for.
 */
package com.dortavel.widget;

import android.view.View;

class PagerTabNumClickListener implements View.OnClickListener {
    PagerTabNumClickListener(PagerSlidingTabStripNum pagerSlidingTabStripNum, int index) {
        this.strip = pagerSlidingTabStripNum;
        this.index = index;
    }

    final PagerSlidingTabStripNum strip;
    final int index;

    public void onClick(View v) {
        // The index is captured when the listener is created, one per tab.
        strip.viewPager.setCurrentItem(index);
    }
}
