/*
 * Drives token retries for GetTokenService, treating each message with what 0 as one failed
 * attempt. While tokenRequestCount is above 1, it is decremented and the request is repeated;
 * otherwise retrying stops. When retrying stops and "dk_Token" lacks a non-empty token name or
 * value, an "action_token" broadcast with isReTry true goes out. In every stop case the service
 * stops itself.
 */
package com.dortavel.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dortavel.common.util.LogUtils;
import com.dortavel.util.PreferenceStore;

class TokenRetryHandler extends Handler {
	final GetTokenService service;

	TokenRetryHandler(GetTokenService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			LogUtils.logVerbose("GetTokenService授权失败", "授权失败" + service.tokenRequestCount);
			// Example: starting from 3, the first failure leaves 2 and retries, the second leaves
			// 1 and retries, and the third failure stops.
			if (service.tokenRequestCount > 1) {
				service.tokenRequestCount--;
				service.requestToken();
			} else {
				LogUtils.logVerbose("GetTokenService授权停止", "授权停止");
				PreferenceStore spH = new PreferenceStore(service.getApplicationContext(), "dk_Token");
				String tokenName = spH.getString("TokenName", "");
				String tokenValue = spH.getString("TokenValue", "");
				if (!(tokenName.length() > 0 && tokenValue.length() > 0)) {
					// 未获取到token值,对于需要token值的action,可进行token失败处理
					Intent intent = new Intent();
					intent.setAction("action_token");
					intent.putExtra("isReTry", true);
					service.sendBroadcast(intent);
				}
				service.stopSelf();
			}
		}
	}
}
