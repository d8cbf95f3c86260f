// Stand-in for NetEase NIM SDK SDKOptions: the settings handed to NIMClient.init.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public UserInfoProvider userInfoProvider;
    public String sdkStorageRootPath;
    public boolean preloadAttach = true;
    public int thumbnailSize;
}
