/*
 * Main-info callback bound to a LoginService whose success and failure handlers both do nothing,
 * so either outcome has no effect.
 */
package com.dortavel.service;

import com.dortavel.util.LoginUtil;

class LoginFailCallback implements LoginUtil.MainInfoCallback {
	final LoginService service;

	LoginFailCallback(LoginService service) {
		this.service = service;
	}

	@Override
	public void onFailed() {

	}

	@Override
	public void onSuccess() {

	}
}
