/*
 * OkHttp calls authenticate when a response asks for authentication; it counts retries per request
 * URL, asks SystemApi for a token through a TokenObserver that fills this object's response and
 * token fields, and returns the original request with a freshly built authorization header so the
 * call is retried. Throwing IOException instead ends the retries for that call.
 */
package com.dortavel.net;

import android.text.TextUtils;
import android.util.Pair;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import com.dortavel.api.SystemApi;
import com.dortavel.common.util.DateUtils;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.TokenEntity;
import com.dortavel.device.AuthHeaders;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Requests a new token and rebuilds the request with fresh auth headers;
 * gives up after three attempts for the same URL.
 */
public class TokenInterceptor implements Authenticator {
    Type tokenType = new TokenTypeHolder(this).getType();
    JsonResponse<TokenEntity, String> response;
    TokenEntity token;
    private AtomicReference<String> lastAuthValue = new AtomicReference<>("");
    AtomicInteger failCount = new AtomicInteger();

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        String authValue = response.request().url().toString();

        onAuthChanged(authValue);
        checkRetryLimit();

        SystemApi.getTokenNoAuth(new TokenObserver(this));

        // Fails when TokenObserver has not stored a response and a token on this object.
        if (this.response == null || token == null) {
            throw new IOException("获取鉴权信息失败");
        }

        // Age of the server's token time against this device's clock, passed to the header builder
        // with the URL path and the token name and value.
        long differTime = System.currentTimeMillis() - DateUtils.parseDateTime(token.Time).getTime();
        Pair<String, String> header = AuthHeaders.buildAuthorization(
                response.request().url().url().getPath(),
                differTime,
                token.TokenName,
                token.TokenValue
        );
        String k = header.first;
        String v = header.second;
        // Replaces any header of that name, so the retried request carries one fresh value.
        return response.request().newBuilder()
                .removeHeader(k)
                .header(k, v)
                .build();
    }

    private void checkRetryLimit() throws IOException {

        // For one URL the count goes 1, 2, 3, so the third consecutive call throws; a different
        // URL, or a saved token resetting failCount, starts again from 0.
        if (failCount.incrementAndGet() >= 3) {
            lastAuthValue.set("");
            failCount.set(0);
            throw new IOException("获取鉴权信息失败");
        }
    }

    private void onAuthChanged(String newAuthValue) {
        if (TextUtils.equals(newAuthValue, lastAuthValue.get())) {
            return;
        }
        lastAuthValue.set(newAuthValue);
        failCount.set(0);
    }
}
