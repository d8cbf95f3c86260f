/*
 * Converts between dp and px with the display density of the context's resources, and reads the
 * screen size from the same metrics; dp2px, dpToPx and dipToPx are aliases of dip2px, px2dp of
 * px2dip, and screenWidth of getScreenWidth.
 */
package com.dortavel.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp 与 px 换算及屏幕尺寸
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding the other way: 100px at density 3 gives 33.3 + 0.5, cast down to 33.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        return px2dip(context, pxValue);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }
}
