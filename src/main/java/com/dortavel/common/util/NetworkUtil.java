/*
 * Reads the active connection from ConnectivityManager and reports whether it is connected and
 * what kind it is as one of the NETWORK_ codes; checkNetwork and showNetworkError turn that state
 * into a toast through ToastUtils, and the remaining methods are aliases of these.
 */
package com.dortavel.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态：0 无网络，1 WiFi，2/3/4 为 2G/3G/4G 移动网络，5 其他
 */
public class NetworkUtil {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_OTHER = 5;

    /**
     * A null context or a missing connectivity service gives null, which both callers treat as no
     * network.
     */
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        // An active network that is not yet connected counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Ethernet, Bluetooth and any other non-mobile type report NETWORK_OTHER.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_OTHER;
        }
        // Only the five listed subtypes count as 2G and only LTE as 4G; every other mobile
        // subtype, including unknown ones and newer ones such as 5G, falls to the default 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            default:
                return NETWORK_3G;
        }
    }

    public static int getNetworkState(Context context) {
        return getNetworkType(context);
    }

    /**
     * 无网络时提示并返回 false
     */
    public static boolean checkNetwork(Context context) {
        if (!isNetworkAvailable(context)) {
            showNoNetworkTip(context);
            return false;
        }
        return true;
    }

    public static boolean checkNetworkState(Context context) {
        return checkNetwork(context);
    }

    public static void showNoNetworkTip(Context context) {
        ToastUtils.show(context, "网络不可用，请检查网络设置");
    }

    /**
     * 请求失败后的提示：无网络时提示检查网络，否则提示稍后重试
     */
    public static void showNetworkError(Context context) {
        // Connectivity is checked again at the time of the error, so a failure on a working
        // connection gets the retry-later tip instead of the no-network one.
        if (!isNetworkAvailable(context)) {
            showNoNetworkTip(context);
        } else {
            ToastUtils.show(context, "网络请求失败，请稍后重试");
        }
    }

    public static void handleNetworkError(Context context) {
        showNetworkError(context);
    }

    public static void showErrorToast(Context context) {
        showNetworkError(context);
    }

    public static void showRequestError(Context context) {
        showNetworkError(context);
    }

    public static void showLoadError(Context context) {
        showNetworkError(context);
    }
}
