/*
 * Turns the token-key reply for LoginService into a broker login request. From a 200 reply's Data
 * it builds a signed parameter string from the time, long number, key and combine type. It then
 * sends that string, the phone number and the password to the no-cache broker login with the
 * service's loginCallback. Non-200 replies, a null Data and request errors start no login.
 */
package com.dortavel.service;

import com.google.gson.Gson;
import com.dortavel.api.UserApi;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.LoginTokenKeyEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.RequestSigner;

class LoginTokenKeySubscriber extends StringObserver {
	final LoginService service;

	LoginTokenKeySubscriber(LoginService service) {
		this.service = service;
	}

	@Override
	public void onNext(String json) {
		handleResponse(json);
	}

	public void handleResponse(String response) {
		// Stops before parsing when LifecycleUtils reports the service context invalid, so no
		// login request is started for it.
		if (LifecycleUtils.isContextInvalid(service)) {
			return;
		}
		Gson gson = new Gson();
		JsonResponse<LoginTokenKeyEntity, String> result = gson.fromJson(response, new LoginTokenKeyTypeToken(this).getType());
		if (result.StatsCode == 200) {
			LoginTokenKeyEntity data = result.Data;
			if (data != null) {
				// A failure while signing or sending is caught here; it only prints a stack trace,
				// and no login request is made.
				try {
					String sign = RequestSigner.buildSignedParams(data.Time, data.LongNumber, data.EncryptKey,
							data.CombineType, data.PublicKey);
					UserApi.brokerLoginNoCache(service.phone, service.password, sign, data.LongNumber, data.Time,
							service.loginCallback);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onError(Throwable e) {
	}
}
