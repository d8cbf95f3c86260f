/*
 * Receives the result of parsing the phone login reply. Success makes the owning LoginService,
 * reached through the subscriber, fetch login info; failure does nothing.
 */
package com.dortavel.service;

import com.dortavel.util.LoginUtil;

class PhoneLoginCallback implements LoginUtil.LoginCallback {
	final LoginSubscriber subscriber;

	PhoneLoginCallback(LoginSubscriber subscriber) {
		this.subscriber = subscriber;
	}

	@Override
	public void onSuccess() {
		subscriber.service.fetchLoginInfo();
	}

	@Override
	public void onFailed() {

	}
}
