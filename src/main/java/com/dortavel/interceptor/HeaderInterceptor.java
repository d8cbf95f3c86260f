package com.dortavel.interceptor;

import android.util.Pair;

import b.ae;
import b.ah;
import b.x;

import com.dortavel.device.AuthHeaders;

import java.io.IOException;

/** Adds the JSON/form headers and the Authorization digest; token requests get the device digest. */
public class HeaderInterceptor implements x {
  @Override public ah a(x.a_2 chain) throws IOException {
    ae request = chain.a();
    String url = request.a()
        .a()
        .getPath();
    ae.a_2 compressedRequest = request.e().b("Accept", "application/json")
        .b("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
    Pair<String, String> pair;
    // Any path containing GetToken gets the device digest; every other path gets a per-request
    // digest, which needs at least two path segments.
    if (url.contains("GetToken")) {
      pair = AuthHeaders.getAuthorization();
    } else {
      pair = AuthHeaders.getTokenAuthorization(url);
    }
    return chain.a(compressedRequest.b(pair.first, pair.second).a());
  }
}
