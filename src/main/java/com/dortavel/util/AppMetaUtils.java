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
     * Returns null for a null argument, a missing package, missing meta-data or an absent key.
     */
    public static String getMetaData(Context paramContext, String paramString)
    {
        String localObject = null;
        if ((paramContext != null) && (paramString != null))
        {
            try
            {
                PackageManager localPackageManager = paramContext.getPackageManager();
                String str = paramContext.getPackageName();
                // 128 is PackageManager.GET_META_DATA; without it metaData is not filled.
                ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(str, 128);
                Bundle localBundle = null;
                if (localApplicationInfo != null)
                    localBundle = localApplicationInfo.metaData;
                // Bundle.getString gives null when the value is not a string, such as a numeric
                // meta-data entry.
                if (localBundle != null)
                    localObject = localBundle.getString(paramString);
            }
            catch (PackageManager.NameNotFoundException localNameNotFoundException)
            {
                // a missing package yields null
            }
            return localObject;
        }
        return null;
    }

    public static void saveBindFlag(Context paramContext, boolean paramBoolean)
    {
        String str1 = paramBoolean ? "ok" : "not";
        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        // Stores "ok" or "not" in the default preferences; commit writes synchronously.
        localEditor.putString("bind_flag", str1);
        localEditor.commit();
    }
}
