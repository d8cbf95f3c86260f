/*
 * Starts an XMPP login and reports its state. Each start reloads the "dk_xmpp_status" preferences.
 * If the network is up, it broadcasts status 0 and runs a LoginThread. If not, it clears
 * AppContext.xmppConnected and posts message 2 to the LoginHandler after 3 s. Other threads reach
 * that handler through dispatchMessage. broadcastLoginStatus both stores loginStatus under
 * "key_xmpp_status" and broadcasts it.
 */
package com.dortavel.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.util.PreferenceStore;

public class XmppLoginService extends Service {
	private final String tag = "XmppLoginService";
	private PreferenceStore prefs;
	int loginStatus;
	Message message;
	Handler handler;
	int retries;

	public XmppLoginService() {
		loginStatus = -1;
		retries = 0;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new LoginHandler(this);
	}

	@Override public int onStartCommand(Intent intent, int flags, int startId) {
		prefs = new PreferenceStore(getApplicationContext(), "dk_xmpp_status");
		LogUtils.logInfo("登录XMPP", "启动登录服务");

		if (NetworkUtil.isNetworkAvailable(this)) {
			loginStatus = 0;
			broadcastLoginStatus();
			startLogin();
		} else {
			AppContext.xmppConnected = false;
			loginStatus = 0;
			handler.sendEmptyMessageDelayed(2, 3000L);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 开始登录
	 */
	void startLogin() {
		Logger.debug(tag, "登录");
		message = new Message();
		LoginThread thread = new LoginThread(this);
		thread.start();
	}

	/**
	 * obtainMessage always returns a Message, so the branch always runs: what and obj are copied
	 * into a new Message. arg1, arg2 and any data bundle of the caller's message are not carried
	 * over.
	 */
	public void dispatchMessage(Message msg) {
		if (handler.obtainMessage(msg.what, msg.obj) != null) {
			Message message = new Message();
			message.what = msg.what;
			message.obj = msg.obj;
			msg = message;
		}
		handler.sendMessage(msg);
	}

	/**
	 * 广播登录状态
	 */
	final void broadcastLoginStatus() {
		// Needs prefs, which onStartCommand sets, before it is called.
		Intent intent = new Intent();
		intent.setAction("action_loginstatus_xmpp");
		intent.putExtra("status", loginStatus);
		prefs.putInt("key_xmpp_status", loginStatus);
		sendBroadcast(intent);
	}

}
