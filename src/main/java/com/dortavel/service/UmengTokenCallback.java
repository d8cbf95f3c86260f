/*
 * When Umeng push registration succeeds, logs the device token and uploads it through
 * PushPlatformHelper with the constant 4. This is the same constant CustomMessageClickTask passes
 * when dispatching Umeng messages. Registration failures are ignored.
 */
package com.dortavel.service;

import com.dortavel.common.util.LogUtils;
import com.dortavel.push.platform.PushPlatformHelper;
import com.umeng.message.IUmengRegisterCallback;

class UmengTokenCallback implements IUmengRegisterCallback {

	final AppContext appContext;

	UmengTokenCallback(AppContext appContext) {
		this.appContext = appContext;
	}

	@Override
	public void onSuccess(String deviceToken) {
		LogUtils.logVerbose("umengtoken", deviceToken);
		PushPlatformHelper.uploadToken(4, deviceToken);
	}

	@Override
	public void onFailure(String errorCode, String errorMessage) {

	}
}
