package com.dortavel.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dortavel.common.util.LogUtils;
import com.dortavel.xmpp.XmppService;

/**
 * Result of an XMPP login: what 1 logged in (status 1, XmppService starts), what 2 failed or
 * no network (tried again up to three times, then status 2).
 */
class LoginHandler extends Handler {
	final XmppLoginService service;

	LoginHandler(XmppLoginService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				AppContext.xmppConnected = true;
				service.loginStatus = 1;
				service.broadcastLoginStatus();
				service.startService(new Intent(service, XmppService.class));
				service.stopSelf();
				break;
			case 2:
				LogUtils.logInfo("登录XMPP", "登录失败    " + msg.obj);
				if (service.retries < 3) {
					service.retries++;
					service.startLogin();
				} else {
					AppContext.xmppConnected = false;
					service.loginStatus = 2;
					service.broadcastLoginStatus();
					service.stopSelf();
				}
				break;
		}
	}
}
