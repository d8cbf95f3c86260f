package com.dortavel.util;

import android.os.SystemClock;

/**
 * Guards buttons against repeated taps.
 */
public final class ViewUtils {

    private static long lastClickTime;

    private ViewUtils() {
    }

    /**
     * True when the previous tap came less than interval milliseconds ago; every call counts as a
     * tap.
     */
    public static boolean isFastDoubleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < interval;
        lastClickTime = now;
        return fast;
    }
}
