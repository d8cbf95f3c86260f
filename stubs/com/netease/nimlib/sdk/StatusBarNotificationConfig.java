// Stand-in for NetEase NIM SDK StatusBarNotificationConfig: how new-message notifications should look.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public Class<? extends android.app.Activity> notificationEntrance;
    public int notificationSmallIconId;
    public boolean ring = true;
    public boolean vibrate = true;
}
