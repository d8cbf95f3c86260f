/*
 * Receives Huawei push callbacks. It uploads the token as platform 3 and hands UTF-8 payloads to
 * the shared Baidu handling. It cancels the tapped notification on open or button-click events and
 * logs the connection state.
 */
package com.dortavel.push.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;
import com.dortavel.common.util.LogUtils;
import com.dortavel.push.platform.PushPlatformHelper;

public class HuaweiPushRevicer extends PushReceiver{
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        LogUtils.logWarning("HuaweiPushRevicer", "Token为:" + token);
        PushPlatformHelper.uploadToken(3, token);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // The bytes are decoded as UTF-8; an empty result returns early, and any decoding or
            // handling exception is caught and printed.
            String message = new String(msg, "UTF-8");
            LogUtils.logWarning("HuaweiPushRevicer", "message:" + message);
            if (TextUtils.isEmpty(message))
                return false;
            PushPlatformHelper.dispatchPushMessage(context, message, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // false is returned on every path, including after a successful dispatch.
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // A missing pushNotifyId reads as 0, which skips the cancel.
            int notifyId = extras.getInt("pushNotifyId", 0);
            LogUtils.logWarning("HuaweiPushRevicer", "收到通知栏消息点击事件,notifyId:" + notifyId);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        extras.getString("pushMsg");
        // The superclass handler runs for every event, after the local handling.
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        LogUtils.logWarning("TAG", "Push连接状态为:" + pushState);
    }
}
