/*
 * Gson type token capturing JsonResponse<LoginTokenKeyEntity, String>, so the reply's Data parses
 * into a LoginTokenKeyEntity rather than a generic map.
 */
package com.dortavel.service;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.LoginTokenKeyEntity;

class LoginTokenKeyTypeToken extends TypeToken<JsonResponse<LoginTokenKeyEntity, String>> {
	final LoginTokenKeySubscriber subscriber;

	LoginTokenKeyTypeToken(LoginTokenKeySubscriber subscriber) {
		this.subscriber = subscriber;
	}
}
