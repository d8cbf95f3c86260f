/*
 * Passes the phone login reply to LoginUtil with the service's phone number and password. It uses
 * a PhoneLoginCallback, which fetches login info on success. Request errors are dropped without
 * any action.
 */
package com.dortavel.service;

import com.dortavel.net.StringObserver;
import com.dortavel.util.LoginUtil;

class LoginSubscriber extends StringObserver {
	final LoginService service;

	LoginSubscriber(LoginService service) {
		this.service = service;
	}

	@Override
	public void onNext(String json) {
		login(json);
	}

	public void login(String response) {
		LoginUtil.parseLoginResponse(service, response, service.phone, service.password, true, new PhoneLoginCallback(this));
	}

	@Override
	public void onError(Throwable e) {
	}
}
