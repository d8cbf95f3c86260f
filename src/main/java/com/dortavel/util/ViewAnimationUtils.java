package com.dortavel.util;

import android.view.View;

/**
 * Shows or hides a view with a short fade; a running animation of the view keeps going.
 */
public class ViewAnimationUtils {

    private static final long DURATION = 200;

    public static void showAnimation(final View view, final boolean show) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (show) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(DURATION);
        } else {
            view.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                    view.setAlpha(1f);
                }
            });
        }
    }
}
