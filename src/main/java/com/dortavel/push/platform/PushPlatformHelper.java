/*
 * Holds static push helpers used by the vendor receivers. They map the device maker to a tag
 * string and check the installed Huawei ID app's version. They also upload a platform's token with
 * a logging callback, and route vendor pass-through messages into the Baidu receiver's handling so
 * those messages share its notification path.
 */
package com.dortavel.push.platform;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.dortavel.api.SystemApi;
import com.dortavel.push.receiver.BaiduPushMessageReceiver;

import java.util.Random;

public class PushPlatformHelper {

    private static int salt = new Random().nextInt(100000);

    public static String getPushPlatform(Context context) {
        // The maker name is lowercased with the default locale before matching; an empty name, or
        // any maker outside the six listed, yields "other".
        String vendorName = Build.MANUFACTURER.toLowerCase();
        if (TextUtils.isEmpty(vendorName)) return "other";
        switch (vendorName) {
            case "xiaomi":
                return "xiaomi";
            case "huawei":
                return "huawei";
            case "meizu":
                return "meizu";
            case "oppo":
                return "oppo";
            case "vivo":
                return "vivo";
            case "samsung":
                return "samsung";
            default:
                return "other";
        }
    }


    public static boolean isHuaweiHwidSupported(Context context) {
        PackageManager packageMnager = context.getPackageManager();
        int versioncode = 0;
        try {
            PackageInfo packageInfo = packageMnager.getPackageInfo("com.huawei.hwid", 0);
            if (packageInfo != null) {
                versioncode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing package leaves versioncode at 0, so the result is false; otherwise the
        // installed version code must be at least 20401300.
        return (versioncode >= 20401300) ? true : false;
    }


    public static void uploadToken(int pushPlatform, String regId) {
        // The platform id is also the id the callback logs; the receivers here pass 1 after a
        // Baidu bind, 2 after a Xiaomi register and 3 for a Huawei token.
        SystemApi.updatePushToken(pushPlatform, regId, new PlatformPushCallback(pushPlatform));
    }

    /** Xiaomi (2), Huawei (3) and Umeng (4) pushes carry the Baidu payload and get the Baidu receiver's handling. */
    public static void dispatchPushMessage(Context context, String message, int pushPlatform) {
        // A new receiver instance handles each message with a null custom-content string, and
        // onMessage drops null or empty messages; pushPlatform is not passed on.
        new BaiduPushMessageReceiver().onMessage(context, message, null);
    }
}
