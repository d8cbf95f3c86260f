/*
 * Routes the Xiaomi push SDK's log output into the app logger under the "AppContext" tag. Messages
 * with a throwable go to the error log, plain messages go to the object log, and tags set by the
 * SDK are ignored.
 */
package com.dortavel.service;

import com.dortavel.common.util.LogUtils;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;

/**
 * 将小米push的日志桥接到应用日志中
 * 
 */
class AppLoggerBridge implements LoggerInterface {

	final AppContext appContext;

	AppLoggerBridge(AppContext appContext) {
		this.appContext = appContext;
	}

	@Override
	public void setTag(String tag) {
		// ignore
	}

	@Override
	public void log(String content, Throwable t) {
		LogUtils.logErrorWithThrowable("AppContext", content, t);
	}

	@Override
	public void log(String content) {
		LogUtils.logObject("AppContext", content);
	}
}
