package com.dortavel.util;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.dortavel.common.util.ToastUtils;

/**
 * 显示短提示；文本和字符串资源都交给 ToastUtils 复用的同一个 Toast
 */
public final class ToastUtil {

    public static void show(Context context, String msg) {
        ToastUtils.show(context, msg);
    }

    public static void show(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    public static void showToast(Context context, String msg) {
        ToastUtils.show(context, msg);
    }

    public static void showToast(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    /**
     * A String is shown as text and an Integer as a string resource; other values show nothing.
     */
    public static void show(Context context, Object msg) {
        ToastUtils.show(context, msg);
    }

    public static void showToast(Context context, Object msg) {
        ToastUtils.show(context, msg);
    }

    public static void showText(Context context, String msg) {
        ToastUtils.show(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        ToastUtils.show(context, msg);
    }

    /**
     * Counts a statistics event: the id is eventType, the label names the three values and the text.
     */
    public static void reportEvent(Context context, int eventType, int value1, int value2, String text) {
        StatService.onEvent(context, String.valueOf(eventType), value1 + "," + value2 + "," + text, 1);
    }

    /** The tip after the broker followed the recommended circle users. */
    public static void showCircleAttentionTip(Context context) {
        ToastUtils.show(context, "关注成功，可在动动圈查看他们的动态");
    }

    /** The tip after the recommendation was skipped (type 2: circle users; count: how many times to show it). */
    public static void showTipDialog(Context context, int type, int count) {
        ToastUtils.show(context, "可在动动圈推荐中随时关注更多经纪人");
    }

    /**
     * Lists the knocked houses of a rob-guest answer (JsonResponse of InstantRobguestEntity) in a
     * dialog titled with the project; demandType 0 is a buy demand, other values a rent demand.
     */
    public static void showKnockSourceDialog(Context context, int projectId, String projectName, String response, int demandType) {
        com.dortavel.entity.JsonResponse<java.util.List<com.dortavel.entity.InstantRobguestEntity>, Object> jsonResponse = new com.google.gson.Gson().fromJson(response,
                new com.google.gson.reflect.TypeToken<com.dortavel.entity.JsonResponse<java.util.List<com.dortavel.entity.InstantRobguestEntity>, Object>>() {
                }.getType());
        String[] items = new String[jsonResponse.Data.size()];
        for (int i = 0; i < items.length; i++) {
            com.dortavel.entity.InstantRobguestEntity entity = jsonResponse.Data.get(i);
            items[i] = entity.ProjectName + " " + entity.UnitType + " " + entity.Price;
        }
        new android.app.AlertDialog.Builder(context)
                .setTitle(projectName)
                .setItems(items, null)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Opens the posts of a topic, with the extras DongCircleTopicActivity reads. */
    public static void openTopic(Context context, String topicName, int topicId) {
        android.content.Intent intent = new android.content.Intent(context, com.dortavel.dongdongbroker.DongCircleTopicActivity.class);
        intent.putExtra("TopicID", topicId);
        intent.putExtra("TopicTitle", topicName);
        context.startActivity(intent);
    }
}
