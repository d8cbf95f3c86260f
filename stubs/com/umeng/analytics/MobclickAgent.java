// Stand-in for Umeng analytics MobclickAgent: page visits and settings are written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Every call here only writes to the log. Umeng's own MobclickAgent records page sessions and
 * sends them to its analytics service.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL, E_UM_GAME
    }

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "debug " + debug);
    }

    public static void openActivityDurationTrack(boolean track) {
        Log.d(TAG, "activity duration track " + track);
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.d(TAG, "scenario " + type);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getName());
    }

    public static void onKillProcess(Context context) {
        Log.d(TAG, "kill process");
    }
}
