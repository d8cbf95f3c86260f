/*
 * Receives the result of parsing an OAuth login reply. Only success acts: it asks the owning
 * LoginService, reached through the subscriber, to fetch login info. Failures and error status
 * codes have no effect.
 */
package com.dortavel.service;

import com.dortavel.util.LoginUtil;

class LoginKeyCallback implements LoginUtil.LoginErrorStatusCallback {
	final LoginKeySubscriber subscriber;

	LoginKeyCallback(LoginKeySubscriber subscriber) {
		this.subscriber = subscriber;
	}

	@Override
	public void onErrorStatusFailed(int errStatusCode) {

	}

	@Override
	public void onSuccess() {
		subscriber.service.fetchLoginInfo();
	}

	@Override
	public void onFailed() {

	}
}
