// Stand-in for the Weibo SDK WeiboShareSDK: Weibo's client and web authorisation can't be reached from here, so a
// share request answers the listener's onWeiboException; a result intent carrying the Weibo response extras is still
// handed to the response handler.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * In this stub, registerApp always returns true and sendRequest never opens the Weibo client or
 * web page; it only gives the listener a WeiboException and returns false, unlike the Weibo SDK,
 * which hands the request to the client or an authorisation page.
 */
public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            private boolean registered;

            @Override
            public boolean registerApp() {
                registered = true;
                return true;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
                if (listener != null) {
                    listener.onWeiboException(new WeiboException("Weibo share service not available"));
                }
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                if (intent == null || response == null || !intent.hasExtra("_weibo_resp_errcode")) {
                    return false;
                }
                BaseResponse result = new BaseResponse();
                result.errCode = intent.getIntExtra("_weibo_resp_errcode", 2);
                result.errMsg = intent.getStringExtra("_weibo_resp_errstr");
                result.transaction = intent.getStringExtra("_weibo_transaction");
                response.onResponse(result);
                return true;
            }
        };
    }
}
