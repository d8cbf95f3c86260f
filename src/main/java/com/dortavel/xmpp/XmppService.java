/*
 * Background service that ties the shared XMPP connection from XmppManager to local chat storage,
 * broadcasts and notifications. Each start reloads the user session and preferences, syncs offline
 * messages if the connection is already up, starts an alarm-based server ping and re-registers a
 * receiver for time and screen events. handleIncomingMessage turns a sender and payload into a
 * ChatMessage and raises notifications. handleMessages stores a batch and sends refresh
 * broadcasts. setOnlineStatus announces presence before it attaches the listeners, and onDestroy
 * detaches them before it releases the connection.
 */
package com.dortavel.xmpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dortavel.api.ApiClient;
import com.dortavel.dao.ChatAudioDao;
import com.dortavel.dao.ChatHistoryDao;
import com.dortavel.dongdongbroker.ChatActivity2;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.Chat_System_Open_Door_Message;
import com.dortavel.entity.Chat_Text;
import com.dortavel.entity.Chat_Voice;
import com.dortavel.model.ChatAudio;
import com.dortavel.model.ChatMessage;
import com.dortavel.dao.entity.User;
import com.dortavel.service.AppContext;
import com.dortavel.service.DownLoadAudioService;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.Logger;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.ServiceUtil;
import com.dortavel.util.StringUtil;
import com.dortavel.util.UserSession;
import com.garnevex.http.async.RequestListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.ping.android.ServerPingWithAlarmManager;

public class XmppService extends Service {
	private static final String tag = "XmppService";
	private AbstractXMPPConnection connection;
	private StanzaListener stanzaListener;
	private ConnectionListener connectionListener;
	private RequestListener offlineListener;
	/**
	 * Starts true. requestOfflineMessages clears it before sending, so later calls send nothing
	 * until it is set to true again.
	 */
	boolean offlineRequestPending;
	/**
	 * Message code for delayed chat notifications. Pending messages with this code are removed
	 * before a new one is queued, and also when handleMessages meets a message whose id is -1.
	 */
	static int notifyWhat = 2;
	Handler handler;
	private PreferenceStore prefs;
	private ServerPingWithAlarmManager pingManager;
	ConnectionStateReceiver receiver;
	NotificationManager notificationManager;
	User userInfo;
	private UserSession userInfoStore;

	/**
	 * The listeners are built once per instance and hold this service, so setOnlineStatus adds the
	 * same connection and stanza listener objects that onDestroy removes.
	 */
	public XmppService() {
		offlineRequestPending = true;
		stanzaListener = new XmppStanzaListener(this);
		connectionListener = new XmppConnectionListener(this);
		offlineListener = new OfflineMessageListener(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.logInfo("启动服务", "启动XMPP服务");

		// Session and preferences are reloaded on every start. userInfo must be non-null before
		// syncOfflineMessages or handleIncomingMessage read its user id.
		userInfoStore = new UserSession(getApplicationContext());
		userInfo = userInfoStore.getUser();
		prefs = new PreferenceStore(getApplicationContext(), "dk_xmpp_status");
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);// 获取系统服务

		connection = XmppManager.getInstance().getConnection();

		if (connection.isConnected()) {
			syncOfflineMessages();
		}

		handler = new NotificationHandler(this);
		// The ping manager is bound to this connection and started with this service as its
		// context; onDestroy stops it.
		pingManager = ServerPingWithAlarmManager.getInstanceFor(connection);
		pingManager.onCreate(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);

		// A receiver from an earlier start is unregistered before a new one is registered, so
		// repeated starts leave one registration. Failures are only printed.
		try {
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
			receiver = new ConnectionStateReceiver();
			registerReceiver(receiver, filter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		pingManager.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		LogUtils.logInfo("启动服务", "关闭XMPP服务");
		// Listeners come off before the manager releases the connection, so the released
		// connection holds no callbacks into this destroyed service.
		if (connection != null) {
			if (connectionListener != null) {
				connection.removeConnectionListener(connectionListener);
			}
			if (stanzaListener != null) {
				connection.removeAsyncStanzaListener(stanzaListener);
			}
			XmppManager.getInstance().release();
		}
	}

	/**
	 * 解析收到的消息并发送通知
	 */
	final ChatMessage handleIncomingMessage(String from, String message) {
		// A null from ChatMessage.create ends handling with null before any owner, notification or
		// broadcast work.
		ChatMessage chatMessage = ChatMessage.create(0, message, 0, from);

		if (chatMessage == null) {
			return null;
		} else {
			chatMessage.setOwnerId(userInfo.getUserId());
		}

		if (chatMessage.getType() == 2 && chatMessage.getSource() == 1) {
			chatMessage.setType(2);
		}

		// 获取通知设置
		PreferenceStore prefs = new PreferenceStore(getApplicationContext(), "dk_Setting");
		// Push, vibration and sound all default to on when the setting was never saved.
		boolean isPush = prefs.getBoolean("isPush", true);
		boolean isShake = prefs.getBoolean("isShake", true);
		boolean isSound = prefs.getBoolean("isSound", true);
		// Types 100 and above are system events. 102 to 104 trigger broadcasts, and 103 also a
		// notification; any other such value does nothing. Every one returns null, so no
		// ChatMessage reaches the caller.
		if (chatMessage.getType() >= 100) {
			switch (chatMessage.getType()) {
				case 102: {
					Intent intent = new Intent();
					intent.setAction("refresh_instantrob");
					sendBroadcast(intent);
					break;
				}
				case 103: {
					if (StringUtil.isEmpty(chatMessage.getContent())) {
						return null;
					}

					com.google.gson.Gson gson = new com.google.gson.Gson();
					Type type = new OpenDoorMessageType(this).getType();
					Chat_System_Open_Door_Message odMsg = (Chat_System_Open_Door_Message) gson.fromJson(chatMessage.getContent(), type);
					String content = "";
					// The preview keeps at most 20 characters. A 25-character text shows its first
					// 20 followed by six dots; a text of exactly 20 characters is kept whole.
					if (odMsg.text.length() > 20) {
						content = odMsg.text.substring(0, 20) + "......";
					} else {
						content = odMsg.text;
					}

					if (isPush) {
						Notification notification = new Notification();
						notification.icon = R.drawable.ic_launcher;
						notification.tickerText = "提醒:您有一条来自 " + chatMessage.getYourName() + " 的信息！";

						// The settings map to sound and vibrate, sound only, or vibrate only. With
						// both off, defaults stays 0 and the notification makes no sound or
						// vibration.
						if (isSound && isShake) {
							notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
						} else if (isSound && !isShake) {
							notification.defaults = Notification.DEFAULT_SOUND;
						}

						if (!isSound && isShake) {
							notification.defaults = Notification.DEFAULT_VIBRATE;
						}

						notification.audioStreamType = Notification.STREAM_DEFAULT;
						notification.flags = Notification.FLAG_AUTO_CANCEL;

						Intent intent = new Intent(this, ChatActivity2.class);
						intent.putExtra("UserId", odMsg.userId);
						intent.putExtra("UserYou", odMsg.userPhone);
						intent.putExtra("YourName", odMsg.nickName);
						intent.putExtra("YourHead", odMsg.userPhoto);
						intent.putExtra("UserType", odMsg.userType);
						intent.putExtra("IsCommunicate", true);
						intent.putExtra("isCustomer", false);

						// FLAG_CANCEL_CURRENT with request code 0 replaces the previous pending
						// intent, so a tap opens the chat with the latest notification's extras.
						PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

						notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle(chatMessage.getYourName()).setContentText(content).setContentIntent(contentIntent).build();
						notification.contentIntent = contentIntent;

						// Unlike chat messages, a 103 notification is posted at once under the
						// fixed id 1989, so a newer one replaces the older. It is withheld when
						// ChatActivity2 is on top with this sender open, and
						// AppContext.currentlyChatUser must then be non-null.
						if (ServiceUtil.isTopActivity("com.dortavel.dongdongbroker.ChatActivity2", XmppService.this) && AppContext.currentlyChatUser.equals(chatMessage.getUserYou())) {

						} else {
							notificationManager.notify(1989, notification);
						}
					}


					// Both refresh broadcasts go out even when push is off, so they do not depend
					// on notification settings.
					Intent intent = new Intent();
					intent.setAction("refresh_knockhistory");
					sendBroadcast(intent);

					Intent tipInfoIntent = new Intent();
					tipInfoIntent.setAction("action_receive_103_message");
					tipInfoIntent.putExtra("catchTips", odMsg.catchTips);
					sendBroadcast(tipInfoIntent);
					break;
				}
				case 104: {
					Intent intent = new Intent();
					intent.setAction("refresh_robhistory");
					sendBroadcast(intent);

					break;
				}
			}
			return null;
		} else {    // 聊天消息
			// Chat messages build a preview line. Types not listed in the switch leave it empty,
			// which skips the notification but still returns the message.
			String content = "";
			try {
				switch (chatMessage.getType()) {
					case 0:
						com.google.gson.Gson gson = new com.google.gson.Gson();
						Type type = new ChatTextType(this).getType();
						Chat_Text chatText = (Chat_Text) gson.fromJson(chatMessage.getContent(), type);
						// Same 20-character cut as system messages, prefixed with the sender name
						// and a colon.
						if (chatText.text.length() > 20) {
							content = chatMessage.getYourName() + ":" + chatText.text.substring(0, 20) + "......";
						} else {
							content = chatMessage.getYourName() + ":" + chatText.text;
						}
						break;
					case 1:
						content = chatMessage.getYourName() + ":" + "[图片]";
						break;
					case 2:
						chatMessage.setReadState(0);
						content = chatMessage.getYourName() + ":" + "[语音]";
						break;
					case 3:
						content = chatMessage.getYourName() + ":" + "[房源]";
						break;
					case 8:
						content = chatMessage.getYourName() + ":" + "[需求]";
						break;
					case 11:
						content = chatMessage.getYourName() + ":" + "[房源]";
						break;
					case 13:
						content = "[系统提示]";
						break;
					case 14:
						content = chatMessage.getYourName() + ":" + "[预约看房]";
						break;
					case 9:
						content = chatMessage.getYourName() + ":" + "[咚咚消息]";
						break;
				}

				if ((content.length() > 0) && (isPush)) {
					PreferenceStore xmppStore = new PreferenceStore(getApplicationContext(), "dk_OfflineMsg");
					// A saved false for isShowTip is reset to true for later messages. This
					// message still uses the false value read here, so no notification is queued
					// for it below.
					boolean isShowLoginTip = xmppStore.getBoolean("isShowTip", true);
					if (!isShowLoginTip) {
						xmppStore.putBoolean("isShowTip", true);
					}
					NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notification = new Notification();
					notification.icon = R.drawable.ic_launcher;
					notification.tickerText = "提醒:您有一条来自 " + chatMessage.getYourName() + " 的信息！";

					if (isSound && isShake) {
						notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
					} else if (isSound && !isShake) {
						notification.defaults = Notification.DEFAULT_SOUND;
					}

					if (!isSound && isShake) {
						notification.defaults = Notification.DEFAULT_VIBRATE;
					}

					notification.audioStreamType = Notification.STREAM_DEFAULT;
					notification.flags = Notification.FLAG_AUTO_CANCEL;

					Intent intent = new Intent(this, ChatActivity2.class);
					intent.putExtra("UserId", chatMessage.getUserId());
					intent.putExtra("UserYou", chatMessage.getUserYou());

					intent.putExtra("YourName", chatMessage.getYourName());
					intent.putExtra("YourHead", chatMessage.getYourHead());
					intent.putExtra("UserType", chatMessage.getUserType());

					// Sender user types 6 and 4 mark the chat as being with a customer. User type
					// 6 sending message type 9 opens it with IsCommunicate false.
					if (chatMessage.getUserType() == 6 || chatMessage.getUserType() == 4) {
						intent.putExtra("isCustomer", true);
					} else {
						intent.putExtra("isCustomer", false);
					}

					if (chatMessage.getUserType() == 6 && chatMessage.getType() == 9) {
						intent.putExtra("IsCommunicate", false);
					} else {
						intent.putExtra("IsCommunicate", true);
					}

					PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
					notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle(chatMessage.getYourName()).setContentText(content).setContentIntent(contentIntent).build();
					notification.contentIntent = contentIntent;

					if (isShowLoginTip) {
						// Skipped if ChatActivity is on top and the current chat user is
						// this sender.
						if (ServiceUtil.isTopActivity("com.dortavel.dongdongbroker.ChatActivity2", XmppService.this) && AppContext.currentlyChatUser.equals(chatMessage.getUserYou())) {

						} else {// 消息推送
							Message msg = new Message();
							msg.obj = notification;
							msg.what = notifyWhat;
							// Removing any queued notification before posting this one with a 1 s
							// delay merges bursts: for three messages within a second, only the
							// last one's message reaches the handler.
							if (handler.hasMessages(notifyWhat)) {
								handler.removeMessages(notifyWhat);
							}
							handler.sendMessageDelayed(msg, 1000);
						}
					}
				}
			} catch (Exception ex) {
				// Any failure while parsing or notifying is logged and returns null, so the caller
				// gets no message.
				Logger.error("离线消息异常: ", "" + ex.toString());
				return null;
			}
			return chatMessage;
		}
	}

	/**
	 * 处理离线语音消息
	 */
	private void handleVoiceMessage(ChatMessage chatMessage) {
		// Only voice messages whose id is not -1 are processed.
		if (chatMessage.getType() != 2) {
			return;
		}

		if (chatMessage.getId() == -1) {
			return;
		}

		com.google.gson.Gson gson = new com.google.gson.Gson();
		Type type = new VoiceMessageType(this).getType();
		Chat_Voice chatVoice = (Chat_Voice) gson.fromJson(chatMessage.getContent(), type);

		// An empty voice field means the audio must be fetched. A ChatAudio row with an empty file
		// path is inserted, which DownLoadAudioService treats as not yet downloaded, and that
		// service is started with the new row id.
		if (StringUtil.isEmpty(chatVoice.voice)) {	// 语音数据为空
			ChatAudio chatAudio = new ChatAudio();
			chatAudio.setVoiceId(chatVoice.voiceId);
			chatAudio.setChatMsgId(chatMessage.getId());
			chatAudio.setFilePath("");
			chatAudio.setAudioPath(chatMessage.getAudioPath());
			chatAudio.setUserYou(chatMessage.getUserYou());
			ChatAudioDao audioDao = new ChatAudioDao(getApplicationContext());
			int chatAudioId = audioDao.insert(chatAudio);
			audioDao.close();

			Intent intent = new Intent();
			intent.setClass(this, DownLoadAudioService.class);
			intent.putExtra("ChatAudioId", chatAudioId);
			startService(intent);
		}else{	 // 语音有数据
			// With inline voice data no download is needed, so the history row's status is set to
			// 1.
			ChatHistoryDao dao = new ChatHistoryDao(this);
			dao.updateStatus(chatMessage.getId(), 1);
			dao.close();
		}
	}


	/**
	 * 添加新消息到消息列表
	 */
	void handleMessages(ArrayList<ChatMessage> messages) {
		// An empty batch returns before any storage or broadcast.
		if (messages.size() == 0) {
			return;
		}
		// 保存离线消息
		ChatHistoryDao dao = new ChatHistoryDao(this);
		// The whole batch is inserted before the loop, so the ids read below are read after the
		// insert.
		dao.insertAll(messages);
		dao.close();

		for (int i = 0, len = messages.size(); i < len; i++) {
			ChatMessage chatMessage = messages.get(i);
			if (chatMessage.getId() == -1) {
				if (handler.hasMessages(notifyWhat)) {
					handler.removeMessages(notifyWhat);
				}
			}

			handleVoiceMessage(chatMessage);
			Intent intent = new Intent();
			intent.setAction("action_chat");
			intent.putExtra("ChatMsgId", chatMessage.getId());
			intent.putExtra("UserYou", chatMessage.getUserYou());
			sendBroadcast(intent);
		}

		// The chat-list flag and the two list broadcasts are sent once per batch, after every
		// message is handled.
		AppContext.isUpDateChatList = true;


		Intent intent = new Intent();
		intent.setAction("action_chatlist");
		sendBroadcast(intent);

		intent = new Intent();
		intent.setAction("action_chatmain");
		sendBroadcast(intent);
	}

	/**
	 * Stores and broadcasts under the same key and action as
	 * XmppLoginService.broadcastLoginStatus, so receivers treat both alike. Needs prefs from
	 * onStartCommand.
	 */
	void setLoginStatus(int status) {
		prefs.putInt("key_xmpp_status", status);
		Intent intent = new Intent();
		intent.setAction("action_loginstatus_xmpp");
		intent.putExtra("status", status);
		sendBroadcast(intent);
	}

	/**
	 * 同步离线消息
	 */
	final void syncOfflineMessages() {
		// The last stored message time for this user is the fetch point. A null or empty time
		// falls back to the dk_LastGetOnlineMsg check.
		ChatHistoryDao dao = new ChatHistoryDao(getApplicationContext());
		String offlineLastMsgGetTime = dao.findLastTime(userInfo.getUserId());
		dao.close();

		// instanceof also rejects null, so a missing time takes the else branch.
		if (offlineLastMsgGetTime instanceof String && offlineLastMsgGetTime.length() > 0) {
			requestOfflineMessages(offlineLastMsgGetTime);
		} else {
			PreferenceStore offPrefs = new PreferenceStore(getApplicationContext(), "dk_LastGetOnlineMsg");
			String date = DateUtil.now();
			// Time defaults to now, so when it was never saved it equals date and the request
			// runs. A saved time within AppContext.offlineMsgInterval of now, but not equal to it,
			// only sets presence.
			String time = offPrefs.getString("Time", date);

			if (DateUtil.getTimeDifference(date, time) <= AppContext.offlineMsgInterval && !time.equals(date)) {
				setOnlineStatus();
			} else {
				requestOfflineMessages(offlineLastMsgGetTime);
			}
		}
	}

	private void requestOfflineMessages(String time) {
		if (offlineRequestPending) {
			offlineRequestPending = false;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("Timestamps", time);
			LogUtils.logInfo("获取离线消息", "获取离线消息");
			ApiClient.send(getApplicationContext(), 154, params, offlineListener, false);
		}
	}

	/**
	 * 置为在线状态
	 */
	final void setOnlineStatus() {
		// A failed presence send is only logged; the listeners are attached either way.
		LogUtils.logInfo("置为在线状态", "执行置为在线状态    " + connection);
		Presence presence = new Presence(Presence.Type.available);
		try {
			connection.sendStanza(presence);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
			LogUtils.logInfo("置为在线状态", "置为在线状态异常    " + e.toString());
		}

		connection.addConnectionListener(connectionListener);
		connection.addSyncStanzaListener(stanzaListener, null);
	}

	/**
	 * 监听时间与屏幕广播
	 */
	class ConnectionStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Each time tick logs one of four connection states with the stored login status: no
			// connection, not connected, connected but not authenticated, or authenticated.
			if (action.equals(Intent.ACTION_TIME_TICK)) {
				int loginStatus = prefs.getInt("key_xmpp_status", -1);
				if (XmppManager.getInstance().getCurrentConnection() == null) {
					LogUtils.logWarning("connection状态", "connection:null       用户状态：" + loginStatus);
				} else if (!XmppManager.getInstance().getCurrentConnection().isConnected()) {
					LogUtils.logWarning("connection状态", "connection:未连接       用户状态：" + loginStatus);
				} else if (XmppManager.getInstance().getCurrentConnection().isConnected() && !XmppManager.getInstance().getCurrentConnection().isAuthenticated()) {
					LogUtils.logWarning("connection状态", "connection:已连接未认证       用户状态：" + loginStatus);
				} else if (XmppManager.getInstance().getCurrentConnection().isConnected() && XmppManager.getInstance().getCurrentConnection().isAuthenticated()) {
					LogUtils.logWarning("connection状态", "connection:已连接已认证       用户状态：" + loginStatus);
				}
			} else if (action.equals(Intent.ACTION_SCREEN_ON)) {//屏幕点亮
				if (ServiceUtil.isAppForeground(getApplicationContext())) {
					LogUtils.logInfo("屏幕监听", "开启屏幕");
				}
			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {// 屏幕锁定
				// screenOff is set only while the app is in the foreground, and nothing in this
				// receiver clears it.
				if (ServiceUtil.isAppForeground(getApplicationContext())) {
					AppContext.screenOff = true;
					LogUtils.logInfo("屏幕监听", "关闭屏幕");
				}
			}
		}
	}
}
