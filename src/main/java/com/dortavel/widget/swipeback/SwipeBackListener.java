package com.dortavel.widget.swipeback;

/**
 * Hears a page's swipe-back gesture.
 */
public interface SwipeBackListener {
    void onSwipe(float swipeBackFraction, int swipeBackDistance);

    void onSwipeStart();

    void onSwipeEnd();
}
