/*
 * Keeps per-user push switches and unread counts in two SharedPreferences files, named push and
 * unReadCount followed by the broker user id string. Turning a switch off for a dd_local_temp key
 * also asks ChatApi to clear the unread count for the id in that key.
 */
package com.dortavel.util;

import android.content.Context;

import com.dortavel.api.ChatApi;

public class PushPrefs {

    public static boolean isPushEnabled(Context context, String key) {
        return context.getSharedPreferences("push" + BrokerHelper.getBrokerInfo(context).getUserIdString(), Context.MODE_PRIVATE).getBoolean(key, false);
    }
    public static void setPushEnabled(Context context, String key, boolean enable, int unreadCount) {
        context.getSharedPreferences("push" + BrokerHelper.getBrokerInfo(context).getUserIdString(), Context.MODE_PRIVATE).edit().putBoolean(key, enable).apply();
        setUnreadCount(context, key, unreadCount);//未读消息个数
        if (!enable) deleteLocalTempFile(key);//删除
    }
    /**
     * Takes the user id explicitly, so data of a user other than the current broker can be
     * removed.
     */
    public static void clearPushData(Context context, String strUserId) {
        context.getSharedPreferences("push" + strUserId, Context.MODE_PRIVATE).edit().clear().apply();
        clearUnreadCount(context, strUserId);
    }

    public static Object getUnreadCount(Context context, String key) {
        return context.getSharedPreferences("unReadCount" + BrokerHelper.getBrokerInfo(context).getUserIdString(), Context.MODE_PRIVATE).getInt(key, 0);
    }
    /**
     * enable must hold an Integer; any other type makes the cast throw ClassCastException.
     */
    public static void setUnreadCount(Context context, String key, Object enable) {
        context.getSharedPreferences("unReadCount" + BrokerHelper.getBrokerInfo(context).getUserIdString(), Context.MODE_PRIVATE).edit().putInt(key, (Integer) enable).apply();
    }
    public static void clearUnreadCount(Context context, String strUserId) {
        context.getSharedPreferences("unReadCount" + strUserId, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void deleteLocalTempFile(String key) {
        if (key.contains("dd_local_temp")) {
            try {
                // The id is the key minus dd_local_temp_, e.g. dd_local_temp_42 gives 42; a key
                // that does not parse skips the call silently.
                ChatApi.clearUnReadCount(Integer.parseInt(key.replace("dd_local_temp_", "")), new LocalTempDeleteSubscriber());
            } catch (Exception ignored) {
            }
        }
    }
}
