package com.dortavel.common;

/**
 * Keys of the app's settings.
 */
public class Contants {
    /** Setting: whether errors are written to the log (PreferenceUtil, default off). */
    public static final String WhetherOpenLog = "WhetherOpenLog";
}
