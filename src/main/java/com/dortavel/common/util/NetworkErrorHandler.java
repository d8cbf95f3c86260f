package com.dortavel.common.util;

import android.content.Context;

/**
 * The network checks and error tips of NetworkUtil, under the names the request callbacks use.
 */
public final class NetworkErrorHandler extends NetworkUtil {

    public static void handle(Context context) {
        showNetworkError(context);
    }

    public static void handleError(Context context) {
        showNetworkError(context);
    }

    public static void showError(Context context) {
        showNetworkError(context);
    }
}
