/*
 * Gives the request callbacks one shared lifecycle check under many names, plus two network
 * queries passed through to NetworkUtil. All nine Activity overloads call the same
 * isActivityInvalid, so changing that method changes every one of them.
 */
package com.dortavel.util;

import android.app.Activity;
import android.content.Context;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.service.post.IPostService;

/**
 * The validity checks of LifecycleUtils under the names the request callbacks use: each returns
 * true when the activity is gone (null, finishing or destroyed) and the answer must be dropped.
 */
public final class NetworkUtils extends LifecycleUtils {

    public static boolean isActivityDestroyed(Activity activity) {
        return isActivityInvalid(activity);
    }

    public static boolean isActivityFinished(Activity activity) {
        return isActivityInvalid(activity);
    }

    public static boolean isActivityFinishing(Activity activity) {
        return isActivityInvalid(activity);
    }

    public static boolean isFinishing(Activity activity) {
        return isActivityInvalid(activity);
    }

    public static boolean isDestroyed(Activity activity) {
        return isActivityInvalid(activity);
    }

    /**
     * This also returns the lifecycle check on the activity and does not query connectivity.
     * Network state comes only from isNetworkAvailable and getNetworkType.
     */
    public static boolean isConnected(Activity activity) {
        return isActivityInvalid(activity);
    }

    public static boolean isNetworkConnected(Activity activity) {
        return isActivityInvalid(activity);
    }

    public static boolean isUnavailable(Activity activity) {
        return isActivityInvalid(activity);
    }

    public static boolean isInvalid(Activity activity) {
        return isActivityInvalid(activity);
    }

    /**
     * The IPostService overload uses the separate service check of LifecycleUtils rather than the
     * activity one.
     */
    public static boolean isInvalid(IPostService post) {
        return isServiceInvalid(post);
    }

    /**
     * Unlike the checks above, this returns true when the network is usable.
     */
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public static int getNetworkType(Context context) {
        return NetworkUtil.getNetworkType(context);
    }
}
