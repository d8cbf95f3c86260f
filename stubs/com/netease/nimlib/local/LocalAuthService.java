// Part of the stand-in for the NetEase NIM SDK: AuthService over the in-memory ImStore. A login with an account and a
// token succeeds for that account; one without either fails with ResponseCode.RES_EUIDPASS.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class LocalAuthService implements AuthService {
    private final ImStore store = ImStore.get();

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        LocalFuture<LoginInfo> future = new LocalFuture<>();
        store.login(info, future);
        return future;
    }

    @Override
    public void logout() {
        store.logout();
    }

    @Override
    public boolean openLocalCache(String account) {
        return store.openLocalCache(account);
    }
}
