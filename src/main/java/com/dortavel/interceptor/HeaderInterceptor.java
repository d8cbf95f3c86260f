/*
 * Both service creators use this as an application interceptor; header() replaces any existing
 * Accept, Content-Type and Authorization values on each request.
 */
package com.dortavel.interceptor;

import android.util.Pair;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.dortavel.device.AuthHeaders;

import java.io.IOException;

/** Adds the JSON/form headers and the Authorization digest; token requests get the device digest. */
public class HeaderInterceptor implements Interceptor {
  @Override public Response intercept(Interceptor.Chain chain) throws IOException {
    Request request = chain.request();
    String url = request.url()
        .url()
        .getPath();
    Request.Builder compressedRequest = request.newBuilder().header("Accept", "application/json")
        .header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
    Pair<String, String> pair;
    // A path containing GetToken anywhere gets the cached device digest; every other path gets the
    // stored-token digest, which needs at least two path segments.
    if (url.contains("GetToken")) {
      pair = AuthHeaders.getAuthorization();
    } else {
      pair = AuthHeaders.getTokenAuthorization(url);
    }
    return chain.proceed(compressedRequest.header(pair.first, pair.second).build());
  }
}
