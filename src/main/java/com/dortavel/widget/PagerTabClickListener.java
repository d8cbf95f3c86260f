/*
 * Switches the strip's pager to the page of the tab this listener was created for.
 */
package com.dortavel.widget;

import android.view.View;

class PagerTabClickListener implements View.OnClickListener {
    PagerTabClickListener(PagerSlidingTabStripNum pagerSlidingTabStrip, int index) {
        this.strip = pagerSlidingTabStrip;
        this.index = index;
    }

    final PagerSlidingTabStripNum strip;
    final int index;

    public void onClick(View v) {
        // The index is fixed at construction, so each tab needs its own instance.
        strip.viewPager.setCurrentItem(index);
    }
}
