/*
 * Entry points for starting PermissionActivity: each request method wraps the must-map in a
 * PermissionResult and forwards it, and checkPermission answers for a single name directly. The
 * four extra Activity methods all delegate to requestPermission with the same arguments.
 */
package com.dortavel.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;

/**
 * Description: 权限帮助类
 */
public class PermissionHelper
{
    public static boolean requestPermission(Activity activity, String[] permissions, HashMap<String, Object> ismust, int requestCode)
    {
        // Below Android 6.0 (M) permissions are granted at install time, so nothing is launched
        // and false tells the caller that no result will arrive.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return false;
        }
        // Null input also returns false, before any PermissionResult is built.
        if(ismust == null || permissions == null)
        {
            return false;
        }
        PermissionResult result = new PermissionResult();
        result.setResults(ismust);
        PermissionActivity.startPermissionRequest(activity, permissions, result, requestCode);
        // True means the request was handed on; startPermissionRequest can still log and start
        // nothing when the array and map sizes differ, in which case no result arrives either.
        return true;
    }

    public static boolean requestPermission(Fragment fragment, String[] permissions, HashMap<String, Object> ismust, int requestCode)
    {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return false;
        }
        if(ismust == null || permissions == null)
        {
            return false;
        }
        PermissionResult result = new PermissionResult();
        result.setResults(ismust);
        PermissionActivity.startPermissionRequest(fragment, permissions, result, requestCode);
        return true;
    }

    public static boolean checkPermission(Context context, String permission)
    {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            // Before M every declared permission counts as granted.
            return true;
        }
        else
        {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }

    }

    public static boolean requestPermissions(Activity activity, String[] permissions, HashMap<String, Object> ismust, int requestCode)
    {
        return requestPermission(activity, permissions, ismust, requestCode);
    }

    public static boolean request(Activity activity, String[] permissions, HashMap<String, Object> ismust, int requestCode)
    {
        return requestPermission(activity, permissions, ismust, requestCode);
    }

    public static boolean checkAndRequest(Activity activity, String[] permissions, HashMap<String, Object> ismust, int requestCode)
    {
        return requestPermission(activity, permissions, ismust, requestCode);
    }

    public static boolean requestIfNeeded(Activity activity, String[] permissions, HashMap<String, Object> ismust, int requestCode)
    {
        return requestPermission(activity, permissions, ismust, requestCode);
    }
}
