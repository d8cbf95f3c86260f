/*
 * Receives Umeng custom messages and defers each one to a CustomMessageClickTask posted on the
 * context's main looper. Tracking and dispatch therefore run on the UI thread, whichever thread
 * delivered the message.
 */
package com.dortavel.service;

import android.content.Context;
import android.os.Handler;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * 友盟自定义消息处理
 * 
 */
class CustomMessageHandler extends UmengMessageHandler {

	final AppContext appContext;

	CustomMessageHandler(AppContext appContext) {
		this.appContext = appContext;
	}

	@Override
	public void dealWithCustomMessage(final Context context, final UMessage msg) {
		new Handler(context.getMainLooper()).post(new CustomMessageClickTask(this, msg, context));
	}
}
