/*
 * Records the header content's height once, after layout has given it a real size.
 */
package com.dortavel.widget;

import android.view.ViewTreeObserver;

class PullToRefreshGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    PullToRefreshGlobalLayoutListener(PullToRefreshListView pullToRefreshListView) {
        this.view = pullToRefreshListView;
    }

    final PullToRefreshListView view;

    public void onGlobalLayout() {
        // Before the first layout, getHeight returns 0, so the height is read here instead of at
        // construction.
        view.headerHeight = view.headerContent.getHeight();
        // Removing itself makes the read happen once; later layouts leave headerHeight unchanged.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
