// Stand-in for Umeng Push UmengNotificationClickHandler: handles taps on push notifications (none are shown here).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
