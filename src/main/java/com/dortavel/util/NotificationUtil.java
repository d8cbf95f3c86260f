/*
 * Cancels every notification this app has shown, using the NotificationManager from the given
 * context.
 */
package com.dortavel.util;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtil {

    public static void cancelAllNotifications(Context context) {
        // 获取当前系统的NotificationManager
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}
