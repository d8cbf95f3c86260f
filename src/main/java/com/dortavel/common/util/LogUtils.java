/*
 * Thin wrappers over android.util.Log, each forwarding only while the static enabled flag is true.
 * The flag is shared by every caller and tag. setLogEnabled switches it for all tags at once and
 * does not use its tag argument. The formatted variants render the varargs with Arrays.toString,
 * so ("a", 1) logs as "[a, 1]".
 */
package com.dortavel.common.util;

import android.util.Log;

import java.util.Arrays;

/**
 * 日志封装工具
 */
public final class LogUtils {

    private static boolean enabled = true;

    public static void setLogEnabled(String tag, boolean enabled) {
        LogUtils.enabled = enabled;
    }

    public static void logError(String tag, String text) {
        if (enabled) Log.e(tag, text);
    }

    public static void logObject(String tag, String text) {
        // String.valueOf turns a null text into "null" before it reaches Log.d.
        if (enabled) Log.d(tag, String.valueOf(text));
    }

    public static void logWarning(String tag, String text) {
        if (enabled) Log.w(tag, text);
    }

    public static void logInfo(String tag, String text) {
        if (enabled) Log.i(tag, text);
    }

    public static void logVerbose(String tag, String text) {
        if (enabled) Log.v(tag, text);
    }

    public static void logFormattedError(String tag, Object... argArray) {
        // An empty varargs call logs "[]".
        if (enabled) Log.e(tag, Arrays.toString(argArray));
    }

    public static void logFormattedDebug(String tag, Object... argArray) {
        if (enabled) Log.d(tag, Arrays.toString(argArray));
    }

    public static void logFormattedInfo(String tag, Object... argArray) {
        if (enabled) Log.i(tag, Arrays.toString(argArray));
    }

    public static void logFormattedWarning(String tag, Object... argArray) {
        if (enabled) Log.w(tag, Arrays.toString(argArray));
    }

    public static void logWtf(String tag, String text) {
        if (enabled) Log.wtf(tag, text);
    }

    public static void logErrorWithThrowable(String tag, String text, Throwable throwable) {
        if (enabled) Log.e(tag, text, throwable);
    }

    public static void logWarningWithThrowable(String tag, String text, Throwable throwable) {
        if (enabled) Log.w(tag, text, throwable);
    }

    public static void logDebugWithThrowable(String tag, String text, Throwable throwable) {
        if (enabled) Log.d(tag, text, throwable);
    }
}
