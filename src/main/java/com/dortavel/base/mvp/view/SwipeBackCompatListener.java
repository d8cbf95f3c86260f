/*
 * One-shot keyboard hider for SwipeBackCompatActivity. onSwipeStart arms pendingFinish, and the
 * next onSwipe disarms it and hides the soft input.
 */
package com.dortavel.base.mvp.view;

import com.dortavel.common.util.ActivityUtils2;
import com.dortavel.widget.swipeback.SwipeBackListener;

class SwipeBackCompatListener implements SwipeBackListener {
    final SwipeBackCompatActivity activity;
    boolean pendingFinish;

    SwipeBackCompatListener(SwipeBackCompatActivity activity) {
        this.activity = activity;
        pendingFinish = false;
    }

    @Override public void onSwipe(float swipeBackFraction, int swipeBackDistance) {
        if (pendingFinish) {
            pendingFinish = false;
            ActivityUtils2.hideSoftInput(activity);
        }
    }

    @Override public void onSwipeStart() {
        pendingFinish = true;
    }

    /**
     * Leaves pendingFinish as it is, so a swipe with no onSwipe call keeps the flag armed until
     * the next onSwipe.
     */
    @Override public void onSwipeEnd() {

    }
}
