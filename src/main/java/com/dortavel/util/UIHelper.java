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

    /** Opens the grab records: 0/1 history of sale/rent demands, 2/3 the real-time ones. */
    public static void showRobRecord(Context context, int currentItem) {
        android.content.Intent intent = new android.content.Intent(context, com.dortavel.dongdongbroker.RobguestHistoryActivityV2.class);
        intent.putExtra("CurrentItem", currentItem);
        context.startActivity(intent);
    }

    /** Opens a user's page: a store (user type 2) or a broker's card. */
    public static void startUserPage(Context context, int userId, int userType) {
        android.content.Intent intent = new android.content.Intent(context, userType == 2
                ? com.dortavel.dongdongbroker.personalcenter.DongStoreActivity.class
                : com.dortavel.dongdongbroker.personalcenter.UserInfoActivity.class);
        intent.putExtra("UserId", userId);
        context.startActivity(intent);
    }

    /** Opens a user's card page. */
    public static void openProfile(Context context, int userId) {
        android.content.Intent intent = new android.content.Intent(context, com.dortavel.dongdongbroker.personalcenter.UserInfoActivity.class);
        intent.putExtra("UserId", userId);
        context.startActivity(intent);
    }

    /** Opens the chat with a user about a demand, with the extras ChatActivity2 reads. */
    public static void openChat(Context context, int demandId, String userYou, String yourName, String yourHead,
            int userType, int userId, boolean isCustomer, boolean isCommunicate) {
        android.content.Intent intent = new android.content.Intent(context, com.dortavel.dongdongbroker.ChatActivity2.class);
        intent.putExtra("DemandId", demandId);
        intent.putExtra("UserYou", userYou);
        intent.putExtra("YourName", yourName);
        intent.putExtra("YourHead", yourHead);
        intent.putExtra("UserType", userType);
        intent.putExtra("UserId", userId);
        intent.putExtra("isCustomer", isCustomer);
        intent.putExtra("IsCommunicate", isCommunicate);
        context.startActivity(intent);
    }

    /** Opens the recommended people to follow. */
    public static void startAttention(Context context) {
        context.startActivity(new android.content.Intent(context, com.dortavel.dongdongbroker.CircleRecommendActivity.class));
    }
}
