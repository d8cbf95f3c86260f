/*
 * Receives push callbacks from the Baidu Frontia push SDK, logs each one, and turns incoming
 * message payloads into app actions and a status-bar notification. onBind stores the channel and
 * user ids in the "dk_BdPush" preferences and starts a server sync only when they differ from the
 * stored pair. onMessage hands non-empty payloads to handleNotification, which requires a
 * logged-in user whose flag is not "0", reloads the push, vibrate and sound switches from
 * "dk_Setting", parses the payload, dispatches by its numeric Type and then, if pushes are
 * enabled, posts a notification. onUnbind clears the bound state after a successful unbind.
 */
package com.dortavel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.dortavel.api.ApiClient;
import com.dortavel.bean.UserInfo3;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.BrowserActivity;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.entity.JsonNotify;
import com.dortavel.entity.JsonPushEntity;
import com.dortavel.im.helper.MessageSender;
import com.dortavel.im.message.FileMessage;
import com.dortavel.im.message.ImageMessage;
import com.dortavel.im.message.TextMessage;
import com.dortavel.nimim.R;
import com.dortavel.nimim.login.AppContextHolder;
import com.dortavel.util.BaiduPushState;
import com.dortavel.util.LogUtil;
import com.dortavel.util.SharedPrefs;
import com.dortavel.util.UserSession;

import java.lang.reflect.Type;
import java.util.List;

public class PushMessageReceiver extends FrontiaPushMessageReceiver {
    public static final String TAG = PushMessageReceiver.class.getSimpleName();
    /**
     * Assigned in handleNotification from the passed context; the notification itself is posted
     * through a separate manager taken from the application context.
     */
    private NotificationManager notificationManager;
    /**
     * Static, so shared by every receiver instance; handleNotification reloads all three from
     * preferences before reading them, so these starting values are always overwritten first.
     */
    private static boolean pushEnabled = true;
    private static boolean shakeEnabled = true;
    private static boolean soundEnabled = true;

    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        LogUtil.e(TAG + "_onBind", responseString);
        LogUtil.i("ZZP", "!!! PushMessageReceiver_onBind responseString : " + responseString);

        if (errorCode == 0) {
            // 绑定成功
            // 同步到自己的账号
            logUpdateContent(context,responseString);
            // Ids from the last sync are kept here so that a repeated bind with the same channel
            // and user id does not trigger another server call.
            SharedPrefs mPrefs=new SharedPrefs(context,"dk_BdPush");
            String oldChannelId=mPrefs.getString("BaiduChannelId","");
            String oldUserIdId=mPrefs.getString("BaiduUserId","");
            // Syncs when either stored id is empty or differs from the new one. Example: stored
            // channel "a" and user "u", a bind reporting "b" and "u" stores both and syncs, and a
            // second bind with "b" and "u" does nothing.
            if(oldChannelId.length()<=0 || !oldChannelId.equals(channelId) || oldUserIdId.length()<=0 || !oldUserIdId.equals(userId)){
                // The new ids are written before the sync request is sent, so the comparison above
                // sees them on the next bind however the request ends.
                mPrefs.putString("BaiduChannelId",channelId);
                mPrefs.putString("BaiduUserId",userId);
                logUpdateContent(context,"同步BaiduChannelId，BaiduUserId到服务器！");
                sendBindSync(context,channelId,userId);
            }
        }
    }

    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        // Null or empty payloads are dropped before any logging or parsing.
        if (message == null || message.length() == 0) {
            return;
        }
        String responseString = " message=\"" + message + "\" ,customContentString="
                + customContentString;
        LogUtil.e(TAG + "_onMessage", responseString);
        LogUtil.i("ZZP", "!!! PushMessageReceiver_onMessage messageString : " + responseString);
        logUpdateContent(context, responseString);
        /**
         * 消息的推送都集中到这里来处理
         * 根据不同的消息类型执行不同的操作
         */
        handleNotification(context,message);
    }

    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "点击事件处理 title=\"" + title + "\" ,description=\""
                + description + "\" ,customContent=" + customContentString;
        LogUtil.e(TAG + "_onNotificationClicked", notifyString);
        LogUtil.i("ZZP", "!!! PushMessageReceiver_onNotificationClicked notifyString : " + notifyString);
        logUpdateContent(context, notifyString);
    }

    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        LogUtil.e(TAG + "_onSetTags", responseString);
        LogUtil.i("ZZP", "!!! PushMessageReceiver_onSetTags responseString : " + responseString);
        logUpdateContent(context, responseString);
    }

    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        LogUtil.e(TAG + "_onDelTags", responseString);
        LogUtil.i("ZZP", "!!! PushMessageReceiver_onDelTags responseString : " + responseString);
        logUpdateContent(context, responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        LogUtil.e(TAG + "_onListTags", responseString);
        LogUtil.i("ZZP", "!!! PushMessageReceiver_onListTags responseString : " + responseString);
        logUpdateContent(context, responseString);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        LogUtil.e(TAG + "_onUnbind", responseString);
        LogUtil.i("ZZP", "!!! PushMessageReceiver_onUnbind responseString : " + responseString);
        // Only a successful unbind, error code 0, marks push as unbound in BaiduPushState; other
        // codes are just logged.
        if (errorCode == 0) {
            // 解绑定成功
            BaiduPushState.setBound(context, false);
        }
        logUpdateContent(context, responseString);
    }

    /**
     * 接收通知到的log
     * @param context 上下文
     * @param content 通知内容类容
     */
    private void logUpdateContent(Context context, String content) {
        LogUtil.e(TAG + "_updateContent", "updateContent");
    }

    /**
     * 同步百度推送绑定信息到服务器
     *
     * */
    private void sendBindSync(Context context,String channelId,String userId){
        // Issues ApiClient request 107 with a null parameter map and a BindCallback bound to this
        // receiver, which handles the reply.
        ApiClient.request(context, 107,null, new BindCallback(this), true);
    }


    /**
     * 根据推送过来的消息类型，作出响应
     *
     * @param context
     * @param notifyString
     */
    private void handleNotification(Context context, String notifyString) {
        LogUtil.i("ZZP", "@@@ Notification : " + notifyString);
        UserSession mSession = new UserSession(context);
        UserInfo3 mInfo = mSession.getUserInfo();
        // Pushes are ignored entirely when the session holds no user or the user's flag is "0"; no
        // settings are loaded and nothing is dispatched or shown.
        if (mInfo == null || mInfo.getFlag().equals("0")) {
            return;
        }
        // Settings are re-read on every message, so a change to the stored switches applies from
        // the next push on.
        loadPushSettings(context);
        notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        try {
            // JsonToMsg yields the envelope whose Type, Title, Message and Data are used below; a
            // null result skips all handling.
            JsonNotify notify = JsonNotify.JsonToMsg(notifyString);
            if (notify != null) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Type type = new PushEntityTypeToken(this).getType();
                // Data is a JSON string deserialized into JsonPushEntity with the type from
                // PushEntityTypeToken; the entity supplies the ticker text and, for the chat
                // types, the message text.
                JsonPushEntity pushEntity = (JsonPushEntity) gson.fromJson(notify.Data, type);
                Intent intent = new Intent();
                // Types 1201 and 1202 broadcast a refresh with demand type 1 or 3, types 1307,
                // 1308 and 1312 forward the text to MessageSender as an image, text or file
                // message, and 1301 to 1306 return without a notification. Every other type, the
                // handled ones included, continues to the notification step.
                switch (notify.Type) {
                    case 1201: {
                        sendInstantRobBroadcast(context, 1);
                        break;
                    }
                    case 1202: {
                        sendInstantRobBroadcast(context, 3);
                        break;
                    }
                    case 1301:
                    case 1302:
                    case 1303:
                    case 1304:
                    case 1305:
                    case 1306: {
                        // 这些类型不弹出通知
                        return;
                    }
                    case 1307: {
                        ImageMessage mIM = new ImageMessage();
                        mIM.setText(pushEntity.text);
                        MessageSender.send(context, mIM, pushEntity, 1307);
                        break;
                    }
                    case 1308: {
                        TextMessage mIM = new TextMessage();
                        mIM.setText(pushEntity.text);
                        MessageSender.send(context, mIM, pushEntity, 1308);
                        break;
                    }
                    case 1312: {
                        FileMessage mIM = new FileMessage();
                        mIM.setText(pushEntity.text);
                        MessageSender.send(context, mIM, pushEntity, 1312);
                        break;
                    }
                }
                // When pushes are disabled nothing is posted, but the dispatch above has already
                // run.
                if (pushEnabled) {//是否允许推送
                    // Example: a 25-character Message becomes its first 20 characters followed by
                    // "......"; 20 characters or fewer are shown unchanged.
                    String noticeContent = notify.Message.length() > 20 ? notify.Message.substring(0, 20) + "......" : notify.Message;
                    //设置通知栏显示内容
                    Notification myNotify = new Notification();
                    myNotify.icon = R.drawable.ic_launcher;
                    myNotify.tickerText = pushEntity.noticeText;
                    // Sound and vibrate both on gives both defaults, sound alone gives
                    // DEFAULT_SOUND, vibrate alone gives DEFAULT_VIBRATE; with both off the mask
                    // keeps the new object's 0, so the notification is silent.
                    if (soundEnabled && shakeEnabled) {//是否允许声音和震动
                        myNotify.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                    } else if (soundEnabled && !shakeEnabled) {
                        myNotify.defaults = Notification.DEFAULT_SOUND;
                    }
                    if (!soundEnabled && shakeEnabled) {
                        myNotify.defaults = Notification.DEFAULT_VIBRATE;
                    }
                    //设置音频流，可以设置为铃声类型等等
                    myNotify.audioStreamType = Notification.STREAM_DEFAULT;
                    //设置这个标志当用户单击的时候自动删除通知
                    myNotify.flags |= Notification.FLAG_AUTO_CANCEL;
                    // The browser URL comes from the logged-in user's info, not from the push
                    // payload, and is used only for type 1308.
                    String pushUrl = mInfo.getUrl();
                    if (notify.Type == 1308 && !StringUtils.isEmpty(pushUrl)) {
                        intent.setClass(context, BrowserActivity.class);
                        intent.putExtra("url", pushUrl);
                    } else {//其他消息跳转到应用
                        intent.setClass(context, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("TABID", 1);
                    }
                    // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent
                    // of this kind, so a tap opens with the extras of the newest message.
                    PendingIntent pi=PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    //设置消息栏
                    NotificationCompat.Builder notificationBuilder=new NotificationCompat.Builder(context);
                    notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
                    notificationBuilder.setContentTitle(notify.Title);
                    notificationBuilder.setContentText(noticeContent);
                    notificationBuilder.setTicker(pushEntity.noticeText);
                    notificationBuilder.setContentIntent(pi);
                    notificationBuilder.setAutoCancel(true);
                    // Posted through the application context held by AppContextHolder rather than
                    // through the notificationManager field.
                    NotificationManager manager= (NotificationManager) AppContextHolder.getInstance().getContext().getSystemService(context.NOTIFICATION_SERVICE);
                    notificationBuilder.setPriority(Notification.PRIORITY_MAX);
                    notificationBuilder.setDefaults(myNotify.defaults);
                    // Every notification uses id 0, so each new one replaces the previous one
                    // instead of stacking.
                    manager.notify(0, notificationBuilder.build());
                }
            }
        } catch (Exception e) {
            // Any exception from parsing, dispatch or building, such as a null pushEntity, is
            // printed and swallowed here.
            e.printStackTrace();
        }
    }

    /**
     * 载入推送设置
     */
    private void loadPushSettings(Context context) {
        // Missing keys default to true, so pushes, vibration and sound are all on until stored
        // otherwise.
        SharedPrefs mSettings = new SharedPrefs(context, "dk_Setting");
        pushEnabled = mSettings.getBoolean("isPush", true);
        shakeEnabled = mSettings.getBoolean("isShake", true);
        soundEnabled = mSettings.getBoolean("isSound", true);
    }


    /**
     * 立即抢广播
     */
    private void sendInstantRobBroadcast(Context context, int position) {
        Intent intent = new Intent();
        // Receivers registered for this action read the DemandType extra; handleNotification
        // passes 1 for type 1201 and 3 for 1202.
        intent.setAction("refresh_instantrob");
        intent.putExtra("DemandType", position);
        context.sendBroadcast(intent);
    }
}
