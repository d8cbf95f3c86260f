package com.dortavel.widget;

import android.view.ViewTreeObserver;

class TabStripNumLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    TabStripNumLayoutListener(PagerSlidingTabStripNum strip) {
        this.strip = strip;
    }

    final PagerSlidingTabStripNum strip;

    /**
     * Runs once after the tabs are laid out: scrolls to the pager's current page.
     */
    @Override
    public void onGlobalLayout() {
        strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        strip.currentPosition = strip.viewPager.getCurrentItem();
        strip.scrollToChild(strip.currentPosition, 0);
    }
}
