// Stand-in for Baidu Mobile Statistics (mobstat) StatService: events and page visits are written to the log.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

public class StatService {
    private static final String TAG = "StatService";
    private static boolean debugOn;
    private static int sessionTimeOut;

    public static void onEvent(Context context, String eventId, String label, int acc) {
        Log.d(TAG, "event " + eventId + " " + label + " x" + acc);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getName());
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    /**
     * Stored and read by nothing here, so the session handling of Baidu's SDK that this value sets
     * does not happen.
     */
    public static void setSessionTimeOut(int seconds) {
        sessionTimeOut = seconds;
    }

    public static void autoTrace(Context context, boolean trackPages, boolean trackWebViews) {
        Log.d(TAG, "autoTrace pages=" + trackPages + " webViews=" + trackWebViews);
    }

    public static void bindJSInterface(Context context, WebView webView) {
        Log.d(TAG, "bindJSInterface " + webView);
    }
}
