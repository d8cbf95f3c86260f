// Part of the stand-in for the NetEase NIM SDK: UserService over the user infos held by ImStore (accounts that
// logged in, and those put there with ImStore.putUserInfo).
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class LocalUserService implements UserService {
    private final ImStore store = ImStore.get();

    @Override
    public NimUserInfo getUserInfo(String account) {
        return store.user(account);
    }

    @Override
    public List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String account : accounts) {
            NimUserInfo info = store.user(account);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        return LocalFuture.success(getUserInfoList(accounts));
    }
}
