/*
 * Reads string entries from the app's manifest meta-data and stores a bind flag in the default
 * shared preferences; the two static methods share no state.
 */
package com.dortavel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class AppMetaUtils
{
    public static String cachedBindFlag = "";

    /**
     * A null context or key returns null without touching the PackageManager.
     */
    public static String getMetaData(Context context, String key)
    {
        String value = null;
        if ((context != null) && (key != null))
        {
            try
            {
                PackageManager packageManager = context.getPackageManager();
                String packageName = context.getPackageName();
                // GET_META_DATA is needed; without it applicationInfo.metaData is not filled and
                // every lookup returns null.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                Bundle metaData = null;
                if (applicationInfo != null)
                    metaData = applicationInfo.metaData;
                if (metaData != null)
                    value = metaData.getString(key);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // a missing package yields null
            }
            return value;
        }
        return null;
    }

    public static void saveBindFlag(Context context, boolean bound)
    {
        // Stores "ok" for true and "not" for false under the "bind_flag" key.
        String flag = bound ? "ok" : "not";
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("bind_flag", flag);
        editor.commit();
    }
}
