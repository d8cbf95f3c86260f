package com.dortavel.xmpp;

import android.app.Notification;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Posts the chat notification that XmppService sends with a delay (what notifyWhat, obj the
 * notification). The fixed id makes each one replace the previous.
 */
class NotificationHandler extends Handler {
	final XmppService service;

	NotificationHandler(XmppService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == XmppService.notifyWhat) {
			service.notificationManager.notify(1989, (Notification) msg.obj);
		}
	}
}
