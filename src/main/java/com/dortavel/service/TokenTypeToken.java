/*
 * Gson type token for JsonResponse<TokenEntity, String>, letting Gson rebuild a typed TokenEntity
 * in Data despite erasure.
 */
package com.dortavel.service;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.TokenEntity;

class TokenTypeToken extends TypeToken<JsonResponse<TokenEntity, String>> {
	final GetTokenService service;

	TokenTypeToken(GetTokenService service) {
		this.service = service;
	}
}
