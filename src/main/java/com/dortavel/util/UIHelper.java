package com.dortavel.util;

import android.app.Activity;
import android.content.Context;

import com.dortavel.common.util.ToastUtils;

/**
 * Short tips shown through the shared Toast of ToastUtils (text or string resource id), and
 * the screens some callers open through it (started by ActivityNavigator).
 */
public final class UIHelper {

    public static void showToast(Context context, Object msg) {
        ToastUtils.show(context, msg);
    }

    public static void openGroupChat(Activity activity, String tribeId, String groupName, int groupId) {
        ActivityNavigator.startGroupChat(activity, tribeId, groupName, groupId);
    }

    public static void openGroupDetail(Activity activity, int groupId) {
        ActivityNavigator.startGroupDetail(activity, groupId);
    }

    public static void openGroupSearch(Context context) {
        ActivityNavigator.startGroupsSearch(context);
    }

    public static void openWebPage(Context context, String url) {
        ActivityNavigator.startBrowser(context, url);
    }

    public static void toLogin(Context context) {
        ActivityNavigator.startLogin(context);
    }
}
