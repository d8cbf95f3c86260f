// Part of the stand-in for the NetEase NIM SDK: a user info as ImStore holds it.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class LocalUserInfo implements NimUserInfo {
    private final String account;
    private final String name;
    private final String avatar;
    private final String extension;

    LocalUserInfo(String account, String name, String avatar, String extension) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
        this.extension = extension;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getExtension() {
        return extension;
    }
}
