/*
 * Holds static build settings: a patching switch, version name, version code and channel.
 */
package com.dortavel.tinker.util;

public class BuildInfo {

    //enable tinker or not
    public static boolean enabled;

    public static String versionName = "4.9.2";

    public static int versionCode = 351;

    public static String channel = "";
}
