/*
 * Listener for SwipeBackFragmentActivity that hides the soft keyboard once per swipe gesture, on
 * the first onSwipe after onSwipeStart.
 */
package com.dortavel.base.mvp.view;

import com.dortavel.common.util.ActivityUtils2;
import com.dortavel.widget.swipeback.SwipeBackListener;

class SwipeBackFragmentListener implements SwipeBackListener {
    final SwipeBackFragmentActivity activity;
    boolean pendingFinish;

    SwipeBackFragmentListener(SwipeBackFragmentActivity activity) {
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
        // Only arms the flag instead of hiding at once, so hiding waits for the first onSwipe
        // call.
        pendingFinish = true;
    }

    @Override public void onSwipeEnd() {

    }
}
