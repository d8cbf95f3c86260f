/*
 * Receives Baidu cloud push callbacks and, through the helper, pass-through messages from other
 * platforms, turning the JSON into local message records and a system notification. On a
 * successful bind it tags the device with its maker name, uploads the channel id as platform 1 and
 * caches the channel and user ids in "dk_BdPush". Message handling needs a logged-in user. It
 * reloads the notification switches from "dk_Setting", parses the JsonNotify wrapper and then its
 * Data as a JsonPushEntity, stores chat-like types and, if push is on, posts notification 1988.
 * Most other callbacks only log.
 */
package com.dortavel.push.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.Gson;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.BrowserActivity;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.entity.JsonNotify;
import com.dortavel.entity.JsonPushEntity;
import com.dortavel.im.manager.LocalMessageStore;
import com.dortavel.im.message.PlainTextMessage2;
import com.dortavel.im.message.TextMessage;
import com.dortavel.im.message.TimedLinkAttachment;
import com.dortavel.nimim.R;
import com.dortavel.push.platform.PushPlatformHelper;
import com.dortavel.util.AppMetaUtils;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.UserSettingsStore;

import java.util.ArrayList;
import java.util.List;

public class BaiduPushMessageReceiver extends PushMessageReceiver {
    public static final String TAG = "BaiduPushMessageReceiver";
    /**
     * These static switches are shared by all instances; they start as true and loadSettings
     * overwrites them before each use, so a receiver created per dispatch still sees the current
     * preferences.
     */
    private static boolean pushEnabled = true;
    private static boolean shakeEnabled = true;
    private static boolean soundEnabled = true;

    /**
     * 绑定请求的结果回调。成功时设置标签、上报 channel id，并缓存 channel id 和 user id。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id
     * @param userId    应用user id
     * @param channelId 应用channel id
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        // The bind result is logged at both verbose and error level whatever the errorCode.
        String responseString = "onBind errorCode=" + errorCode
                + " appid=" + appid
                + " userId=" + userId
                + " channelId=" + channelId
                + " requestId=" + requestId;

        LogUtils.logVerbose(TAG + "_onBind", responseString);
        LogUtils.logError("ZZP", "!!! PushMessageReceiver_onBind responseString : " + responseString);

        // Only errorCode 0 tags, uploads and caches; any other code is just logged.
        if (errorCode == 0) {
            List<String> list = new ArrayList<>();
            // The single tag is the maker string, e.g. "xiaomi" on a Xiaomi device or "other" for
            // an unlisted maker.
            list.add(PushPlatformHelper.getPushPlatform(context));
            PushManager.setTags(context, list);
            // The upload runs on every successful bind, before the cache check, so an unchanged
            // channel id is still sent again.
            PushPlatformHelper.uploadToken(1, channelId);
            PreferenceStore store = new PreferenceStore(context, "dk_BdPush");
            String chanId = store.getString("BaiduChannelId", "");
            String uId = store.getString("BaiduUserId", "");
            // The writes are skipped only when both cached ids are non-empty and equal to the new
            // ones; e.g. the same channelId with a new userId rewrites both keys.
            if (chanId.length() > 0 && chanId.equals(channelId) && uId.length() > 0 && uId.equals(userId))
                return;
            store.putString("BaiduChannelId", channelId);
            store.putString("BaiduUserId", userId);
        }
    }

    // 接收透传推送处理函数
    @Override
    public void onMessage(Context context, String message, String customContentString) {
        // Null or empty payloads end here, before logging; customContentString is only logged and
        // never parsed.
        if (message == null || message.length() == 0)
            return;
        String messageString = " message=\""
                + message
                + "\" ,customContentString="
                + customContentString;
        LogUtils.logVerbose(TAG + "_onMessage", messageString);
        LogUtils.logError("ZZP", "!!! PushMessageReceiver_onMessage messageString : " + messageString);
        handleNotification(context, message);
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "点击事件处理 title=\"" + title + "\" ,description=\""
                + description + "\" ,customContent=" + customContentString;
        LogUtils.logVerbose(TAG + "_onNotificationClicked", notifyString);
        LogUtils.logError("ZZP", "!!! PushMessageReceiver_onNotificationClicked notifyString : " + notifyString);
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context       上下文
     * @param errorCode     错误码
     * @param successTags   设置成功的tag
     * @param failTags      设置失败的tag
     * @param requestId     分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + successTags + " failTags=" + failTags + " requestId=" + requestId;
        LogUtils.logVerbose(TAG + "_onSetTags", responseString);
        LogUtils.logError("ZZP", "!!! PushMessageReceiver_onSetTags responseString : " + responseString);
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context       上下文
     * @param errorCode     错误码
     * @param successTags   成功删除的tag
     * @param failTags      删除失败的tag
     * @param requestId     分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + successTags
                + " failTags=" + failTags + " requestId=" + requestId;
        LogUtils.logVerbose(TAG + "_onDelTags", responseString);
        LogUtils.logError("ZZP", "!!! PushMessageReceiver_onDelTags responseString : " + responseString);
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码
     * @param tags      当前应用设置的所有tag。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
        LogUtils.logVerbose(TAG + "_onListTags", responseString);
        LogUtils.logError("ZZP", "!!! PushMessageReceiver_onListTags responseString : " + responseString);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
        LogUtils.logVerbose(TAG + "_onUnbind", responseString);
        LogUtils.logError("ZZP", "!!! PushMessageReceiver_onUnbind responseString : " + responseString);
        // Only a successful unbind clears the stored bind flag; a failed one leaves it unchanged.
        if (errorCode == 0) {
            AppMetaUtils.saveBindFlag(context, false);
        }
    }

    /**
     * 通知到达的回调，不做处理。
     *
     * @param context
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容
     */
    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
    }

    /**
     * Runs the whole message pipeline. Any exception from parsing, storing or posting inside the
     * try is caught and printed, so a malformed payload ends without a notification.
     */
    private void handleNotification(Context context, String message) {
        LogUtils.logError("ZZP", "@@@ Notification : " + message);
        User user = new UserSettingsStore(context).getUser();
        // A missing user, or one whose uuid is "0", is treated as logged out, so nothing is stored
        // or shown.
        if (user == null || user.getUuid().equals("0"))
            return;
        // The switches are reloaded before parsing, so the checks below reflect the current
        // "isPush", "isShake" and "isSound" values.
        loadSettings(context);
        try {
            // The outer JSON supplies Type, Title, Message and a Data string; a null result stops
            // handling.
            JsonNotify notifyEntity = JsonNotify.JsonToMsg(message);
            if (notifyEntity == null)
                return;
            message = notifyEntity.Data;
            Gson gson = new Gson();
            // Data is parsed a second time into a JsonPushEntity through the type token; its text
            // feeds the stored message and its noticeText the ticker.
            JsonPushEntity pushEntity = gson.fromJson(message, new PushEntityTypeToken(this).getType());

            // The intent is created here but only gets its target in the notification block.
            Intent intent = new Intent();
            switch (notifyEntity.Type) {
                // Types 1201 and 1202 call handleNotifyType with class ids 1 and 3, then continue
                // to the notification block.
                case 1201:
                    handleNotifyType(context, 1);
                    break;
                case 1202:
                    handleNotifyType(context, 3);
                    break;
                // Types 1301 to 1306 return at once, so they are neither stored nor notified.
                case 1301:
                case 1302:
                case 1303:
                case 1304:
                case 1305:
                case 1306:
                    return;
                // Types 1307, 1308 and 1312 each wrap pushEntity.text in a different message class
                // and save it with their type code; unlisted codes store nothing but still notify.
                case 1307: {
                    TimedLinkAttachment tmpAttachment = new TimedLinkAttachment();
                    tmpAttachment.setContent(pushEntity.text);
                    LocalMessageStore.savePushEntity(context, tmpAttachment, pushEntity, 1307);
                    break;
                }
                case 1308: {
                    TextMessage tmpAttachment = new TextMessage();
                    tmpAttachment.setText(pushEntity.text);
                    LocalMessageStore.savePushEntity(context, tmpAttachment, pushEntity, 1308);
                    break;
                }
                case 1312: {
                    PlainTextMessage2 tmpAttachment = new PlainTextMessage2();
                    tmpAttachment.setText(pushEntity.text);
                    LocalMessageStore.savePushEntity(context, tmpAttachment, pushEntity, 1312);
                    break;
                }
                default:
                    break;
            }

            // When "isPush" is false, any stored message is kept but no notification is posted.
            if (pushEnabled) {
                String notifyText = "";
                // The body is cut to 20 characters plus "......"; e.g. a 25-character Message
                // shows its first 20 characters then the dots, while 20 or fewer show whole.
                if (notifyEntity.Message.length() > 20)
                    notifyText = notifyEntity.Message.substring(0, 20) + "......";
                else
                    notifyText = notifyEntity.Message;
                // Only this Notification's defaults field is read later, where it is copied into
                // the builder; with sound and shake both off it stays 0, giving a silent
                // notification.
                Notification rawNotification = new Notification();
                rawNotification.icon = R.drawable.ic_launcher;
                rawNotification.tickerText = pushEntity.noticeText;
                if (soundEnabled && shakeEnabled)
                    rawNotification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                else if (soundEnabled && !shakeEnabled)
                    rawNotification.defaults = Notification.DEFAULT_SOUND;
                if (!soundEnabled && shakeEnabled)
                    rawNotification.defaults = Notification.DEFAULT_VIBRATE;

                rawNotification.audioStreamType = Notification.STREAM_DEFAULT;
                rawNotification.flags = Notification.FLAG_AUTO_CANCEL;
                String toolCenterUrl = user.getToolCenterUrl();
                // Type 1308 opens the user's tool-center URL in BrowserActivity when one is set;
                // every other case, including 1308 with a blank URL, opens HomeActivity on tab 1
                // with SINGLE_TOP so a top instance is reused.
                if (notifyEntity.Type == 1308 && !StringUtils.isBlank(toolCenterUrl)) { // 跳转到工具中心
                    intent.setClass(context, BrowserActivity.class);
                    intent.putExtra("url", toolCenterUrl);
                } else {
                    intent.setClass(context, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("TABID", 1);
                }
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces
                // its extras, so a tap on an older notification opens the latest target.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationManager mNotificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder mBuilder;
                // From Android O a channel is needed; creating "channel_id" again on each message
                // keeps an existing channel's importance as it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel("channel_id", "通知", NotificationManager.IMPORTANCE_DEFAULT);
                    mNotificationManager.createNotificationChannel(mChannel);
                    mBuilder = new NotificationCompat.Builder(context, "channel_id");
                } else {
                    mBuilder = new NotificationCompat.Builder(context);
                }
                mBuilder.setSmallIcon(R.drawable.ic_launcher);
                mBuilder.setContentTitle(notifyEntity.Title);
                mBuilder.setContentText(notifyText);
                mBuilder.setTicker(pushEntity.noticeText);
                mBuilder.setContentIntent(contentIntent);
                mBuilder.setAutoCancel(true);
                mBuilder.setDefaults(rawNotification.defaults);
                // Max priority only matters before Android O; from O the channel importance
                // governs.
                mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                // The fixed id 1988 makes each new notification replace the previous one instead
                // of stacking.
                mNotificationManager.notify(1988, mBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleNotifyType(Context context, int classId) {
    }

    /**
     * Each key defaults to true when absent, so a fresh install notifies with sound and vibration.
     */
    private void loadSettings(Context context) {
        PreferenceStore store = new PreferenceStore(context, "dk_Setting");
        pushEnabled = store.getBoolean("isPush", true);
        shakeEnabled = store.getBoolean("isShake", true);
        soundEnabled = store.getBoolean("isSound", true);
    }
}
