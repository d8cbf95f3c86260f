package com.dortavel.service;

import android.content.Context;
import android.content.Intent;

import com.dortavel.util.ServiceScheduler;

/**
 * Stops the app's background work of the XMPP era: the message polling that PostService runs on
 * an alarm, and the XMPP login service.
 */
public class AppServiceManager {
	private static AppServiceManager instance;

	private AppServiceManager() {
	}

	public static synchronized AppServiceManager getInstance() {
		if (instance == null) {
			instance = new AppServiceManager();
		}
		return instance;
	}

	public void stop() {
		Context context = AppContext.getAppContext();
		ServiceScheduler.cancel(context, PostService.class, "Action_ReadMessage_Polling");
		context.stopService(new Intent(context, PostService.class));
		context.stopService(new Intent(context, XmppLoginService.class));
	}
}
