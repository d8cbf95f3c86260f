/*
 * Each method turns msg into text with String.valueOf, so a null msg logs as "null", and passes it
 * to the matching android.util.Log level. The long names are aliases: verbose, info and error go
 * to v, i and e, while debug, log, print, put and logValue all go to d; w has no long alias.
 */
package com.dortavel.common.util;

import android.util.Log;

/**
 * 日志输出：标签加内容，交给 android.util.Log；内容可为任意对象
 */
public class Logger {

    public static void v(String tag, Object msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, Object msg) {
        v(tag, msg);
    }

    public static void debug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void log(String tag, Object msg) {
        d(tag, msg);
    }

    public static void print(String tag, Object msg) {
        d(tag, msg);
    }

    public static void put(String tag, Object msg) {
        d(tag, msg);
    }

    public static void logValue(String tag, Object msg) {
        d(tag, msg);
    }

    public static void info(String tag, Object msg) {
        i(tag, msg);
    }

    public static void error(String tag, Object msg) {
        e(tag, msg);
    }
}
