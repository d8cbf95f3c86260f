/*
 * Opens the target of a search ad from its SearchTarget string. AdType 1 launches by area id and
 * AdType 3 opens a group detail; any other type, or a blank target, does nothing.
 */
package com.dortavel.search;

import android.app.Activity;

import com.dortavel.common.util.StringUtils;
import com.dortavel.entity.search.SearchAdEntity;
import com.dortavel.util.ActivityNavigator;

/**
 * 广告跳转路由器
 */
public class AdNavigator {

    public static void navigateToAd(Activity activity, SearchAdEntity ad) {
        String target = ad.SearchTarget;
        if (StringUtils.isBlank(target))
            return;
        switch (ad.AdType) {
            case 1:
                // "12,300" gives areaId 12; any part that is not a number throws a
                // NumberFormatException.
                String[] options = target.split(",");
                int areaId = Integer.parseInt(options[0]);
                // The second value is only parsed, not used.
                int price = options.length > 1 ? Integer.parseInt(options[1]) : 0;
                ActivityNavigator.launchWithHelper(activity, areaId);
                break;
            case 3:
                // The whole target must be one integer, or parseInt throws.
                ActivityNavigator.startGroupDetail(activity, Integer.parseInt(target));
                break;
            default:
                break;
        }
    }
}
