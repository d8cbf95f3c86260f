/*
 * Keeps the screen's size and density in static fields that init fills; before init the sizes stay
 * 0 and density 1, so dip2px leaves values unscaled.
 */
package com.dortavel.nimim.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size and density, read once by init.
 */
public class ScreenUtils {

    public static int screenWidth;
    public static int screenHeight;
    public static float density = 1f;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width takes the shorter side and height the longer, whatever the orientation at init.
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        density = metrics.density;
    }

    public static int dip2px(float dipValue) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dipValue * density + 0.5f);
    }

    public static int dpToPx(float dpValue) {
        return dip2px(dpValue);
    }
}
