// Stand-in for NetEase NIM SDK NimUserInfo: a user info with the app's extension text.
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo extends UserInfo {
    String getExtension();
}
