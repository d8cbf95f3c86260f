/*
 * Handles one Umeng custom message on the main thread. It first reports the click to Umeng's
 * tracker. Then, if the message has a non-empty custom payload, it hands that payload to
 * PushPlatformHelper with the constant 4.
 */
package com.dortavel.service;

import android.content.Context;

import com.dortavel.push.platform.PushPlatformHelper;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

class CustomMessageClickTask implements Runnable {
	final CustomMessageHandler handler;
	final UMessage msg;
	final Context context;

	CustomMessageClickTask(CustomMessageHandler handler, UMessage msg, Context context) {
		this.handler = handler;
		this.msg = msg;
		this.context = context;
	}

	@Override
	public void run() {
		UTrack.getInstance(handler.appContext.getApplication()).trackMsgClick(msg);
		// The click is tracked before this check, so a message with an empty payload is still
		// counted.
		if (msg == null || msg.custom == null || msg.custom.length() == 0) {
			return;
		}
		PushPlatformHelper.dispatchPushMessage(context, msg.custom, 4);
	}
}
