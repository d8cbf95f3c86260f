/*
 * Adds system memory figures to the inherited ActivityUtils checks and gives them shorter names;
 * isAppForeground, isTopActivity and getAppMemory only forward.
 */
package com.dortavel.common.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Service and memory checks; the activity checks are those of ActivityUtils.
 */
public class ServiceUtils extends ActivityUtils {

    public static boolean isAppForeground(Context context) {
        return isAppInForeground(context);
    }

    public static boolean isTopActivity(String activityClassName, Context context) {
        return isTopActivityClass(activityClassName, context);
    }

    /**
     * 系统总内存（字节）
     */
    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    /**
     * 系统可用内存（字节）
     */
    public static long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    public static String getAppMemory() {
        return getMemoryUsage();
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        // Each call asks ActivityManager for a fresh MemoryInfo, so total and available memory
        // read by two calls are separate snapshots.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }
}
