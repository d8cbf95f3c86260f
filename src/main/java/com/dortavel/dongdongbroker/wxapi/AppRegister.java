/*
 * Broadcast receiver that, whatever intent arrives, builds a WeChat API handle from the receiving
 * context and registers the app id with WeChat.
 */
package com.dortavel.dongdongbroker.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        IWXAPI api=WXAPIFactory.createWXAPI(context,null);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
