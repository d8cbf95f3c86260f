package com.dortavel.common.util;

/**
 * 日志封装工具
 */
public final class LogUtils {

    /**
     * true maps to the FULL level and false to NONE for this tag.
     */
    public static void setLogEnabled(String tag, boolean enabled) {
        com.c.a.e.a(tag).a(enabled ? com.c.a.d_2.FULL : com.c.a.d_2.NONE);
    }

    public static void logError(String tag, String text) {
        com.c.a.e.b(tag).e(text);
    }

    public static void logObject(String tag, String text) {
        com.c.a.e.b(tag).a((Object) text);
    }

    public static void logWarning(String tag, String text) {
        com.c.a.e.b(tag).d(text);
    }

    public static void logInfo(String tag, String text) {
        com.c.a.e.b(tag).c(text);
    }

    public static void logVerbose(String tag, String text) {
        // An empty argument array is passed so the text is logged without format arguments.
        com.c.a.e.b(tag).b(text, new Object[0]);
    }

    public static void logFormattedError(String tag, Object... argArray) {
        // The formatted variants pass an empty message and log only the arguments.
        com.c.a.e.b(tag).a("", argArray);
    }

    public static void logFormattedDebug(String tag, Object... argArray) {
        com.c.a.e.b(tag).d("", argArray);
    }

    public static void logFormattedInfo(String tag, Object... argArray) {
        com.c.a.e.b(tag).c("", argArray);
    }

    public static void logFormattedWarning(String tag, Object... argArray) {
        com.c.a.e.b(tag).b("", argArray);
    }

    public static void logWtf(String tag, String text) {
        com.c.a.e.b(tag).b(text);
    }

    public static void logErrorWithThrowable(String tag, String text, Throwable throwable) {
        // The throwable goes in as a format argument here, while the warning and debug variants
        // pass it directly.
        com.c.a.e.b(tag).a(text, new Object[]{throwable});
    }

    public static void logWarningWithThrowable(String tag, String text, Throwable throwable) {
        com.c.a.e.b(tag).c(text, throwable);
    }

    public static void logDebugWithThrowable(String tag, String text, Throwable throwable) {
        com.c.a.e.b(tag).b(text, throwable);
    }
}
