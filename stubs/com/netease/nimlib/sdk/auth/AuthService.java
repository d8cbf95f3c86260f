// Stand-in for NetEase NIM SDK AuthService: logging in and out of the IM service (served by
// com.netease.nimlib.local.LocalAuthService).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();

    boolean openLocalCache(String account);
}
