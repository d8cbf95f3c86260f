/*
 * Hides the soft keyboard on the first onSwipe call after a swipe starts. pendingFinish is the
 * one-shot flag that onSwipeStart arms.
 */
package com.dortavel.base.mvp.view;

import com.dortavel.common.util.ActivityUtils2;
import com.dortavel.widget.swipeback.SwipeBackListener;

class SwipeBackActivityListener implements SwipeBackListener {
    final SwipeBackActivity activity;
    boolean pendingFinish;

    SwipeBackActivityListener(SwipeBackActivity activity) {
        this.activity = activity;
        pendingFinish = false;
    }

    @Override public void onSwipe(float swipeBackFraction, int swipeBackDistance) {
        // Cleared before hiding, so later onSwipe calls in the same gesture do nothing.
        if (pendingFinish) {
            pendingFinish = false;
            ActivityUtils2.hideSoftInput(activity);
        }
    }

    @Override public void onSwipeStart() {
        pendingFinish = true;
    }

    @Override public void onSwipeEnd() {

    }
}
