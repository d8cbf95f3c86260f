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

    /** Opens a dong circle post: its id, and its details as JSON when the caller has them. */
    public static void openDongCircleDetail(Context context, String json, int circleId, boolean showComment, boolean fromList) {
        android.content.Intent intent = new android.content.Intent(context, com.dortavel.dongdongbroker.DongCircleDetailsActivity.class);
        intent.putExtra("CircleId", circleId);
        intent.putExtra("dongCircleDetails", json);
        context.startActivity(intent);
    }

    /** Opens the page of the house project a post links to. */
    public static void openProjectLink(Context context, int sourceId, String url, String name) {
        ActivityNavigator.startHouseDetails(context, url, sourceId, name, 0, 0);
    }

    /** Opens the share sheet for a text (a post as JSON). */
    public static void shareContent(Activity activity, String content, int shareType) {
        ActivityNavigator.startShareForResult(activity, new com.dortavel.entity.ShareEntity("", content, "", shareType), 0);
    }

    /** Opens the share sheet for a page (a topic). */
    public static void showShareDialog(Activity activity, String title, String url, int shareType) {
        ActivityNavigator.startShareForResult(activity, new com.dortavel.entity.ShareEntity(title, title, url, shareType), 0);
    }

    /** Opens who may see a post: the selected types, 0 open / 1 closed, shown in the square or not. */
    public static void startRightsActivity(Activity activity, String select, int type, boolean isShowSquare, int requestCode) {
        android.content.Intent intent = new android.content.Intent(activity, com.dortavel.dongdongbroker.ShareRightsActivity.class);
        intent.putExtra("Select", select);
        intent.putExtra("Type", type);
        intent.putExtra("isShowSquare", isShowSquare);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the nearby places to pick the post's location; the current one is name. */
    public static void startAddressActivity(Activity activity, String name, int requestCode) {
        android.content.Intent intent = new android.content.Intent(activity, com.dortavel.dongdongbroker.LocationListActivity.class);
        intent.putExtra("name", name);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the album to pick up to max images for the dong circle post (type 2). */
    public static void openPhotoPicker(Activity activity, int requestCode, int max) {
        android.content.Intent intent = new android.content.Intent(activity, com.dortavel.dongdongbroker.RecentlyPhotoActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("maxSize", max);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the screen to write a dong circle post of text only. */
    public static void startPostDongCircleForText(Context context) {
        context.startActivity(new android.content.Intent(context, com.dortavel.dongdongbroker.PostDongCircleForTextActivity.class));
    }

    /** Opens the topic picker; it answers with the topic's TopicId and Title. */
    public static void startSelectTopic(Activity activity, int requestCode) {
        activity.startActivityForResult(new android.content.Intent(activity, com.dortavel.dongdongbroker.DongCircleSelectTopicActivity.class), requestCode);
    }

    /** Opens a broker's own dong circle, with the posts still waiting on the device. */
    public static void startMyDongCircleActivity(Context context, int userId, String userName) {
        android.content.Intent intent = new android.content.Intent(context, com.dortavel.dongdongbroker.DongCirclePersonalActivity.class);
        intent.putExtra("UserId", userId);
        context.startActivity(intent);
    }
}
