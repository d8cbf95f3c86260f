/*
 * Passes the OAuth login reply to LoginUtil together with the service's oauthType, openId and
 * unionId. It uses a LoginKeyCallback, which fetches login info on success. Request errors are
 * dropped without any action.
 */
package com.dortavel.service;

import com.dortavel.net.StringObserver;
import com.dortavel.util.LoginUtil;

class LoginKeySubscriber extends StringObserver {
	final LoginService service;

	LoginKeySubscriber(LoginService service) {
		this.service = service;
	}

	@Override
	public void onNext(String json) {
		login(json);
	}

	public void login(String response) {
		LoginUtil.parseOAuthLoginResponse(service, response, service.oauthType, service.openId, true,
				new LoginKeyCallback(this), service.unionId);
	}

	@Override
	public void onError(Throwable e) {
	}
}
