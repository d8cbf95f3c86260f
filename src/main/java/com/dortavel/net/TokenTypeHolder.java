/*
 * Subclasses TypeToken so Gson can read the generic type JsonResponse<TokenEntity, String>, which
 * TokenInterceptor keeps as tokenType.
 */
package com.dortavel.net;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.TokenEntity;

class TokenTypeHolder extends TypeToken<JsonResponse<TokenEntity, String>> {
    final TokenInterceptor interceptor;

    TokenTypeHolder(TokenInterceptor interceptor) {
        this.interceptor = interceptor;
    }
}
