/*
 * Completes one token request for GetTokenService. A reply goes to handleTokenResponse, is
 * broadcast raw as the "Token" extra of an "action_token" intent, and then the service stops. An
 * error instead sends message 0 to the service's handler, which is the code TokenRetryHandler
 * counts as a failed attempt.
 */
package com.dortavel.service;

import android.content.Intent;

import com.dortavel.net.StringObserver;

class TokenSubscriber extends StringObserver {
	final GetTokenService service;

	TokenSubscriber(GetTokenService service) {
		this.service = service;
	}

	@Override
	public void onNext(String json) {
		handleResponse(json);
	}

	public void handleResponse(String response) {
		service.handleTokenResponse(response);
		// 广播token获取结果
		Intent intent = new Intent();
		intent.setAction("action_token");
		intent.putExtra("Token", response);
		service.sendBroadcast(intent);
		service.stopSelf();
	}

	@Override
	public void onError(Throwable e) {
		service.handler.sendEmptyMessage(0);
	}
}
