/*
 * Picks the image directory path by comparing the running application's package name with one
 * fixed value.
 */
package com.dortavel.nimim.common.base;

import android.content.Context;

public class ImagePaths
{
    public static String getImageDir(Context context)
    {
        // 获取包名
        String PackageName = context.getPackageName();
        // Only an exact match gets the first path; any other package name falls through to the
        // second.
        if ("com.dortavel.dongdong".equals(PackageName))
        {
            return "/DongDong/Images/";
        }
        else
        {
            return "/DongDongBroker/Images/";
        }
    }
}
