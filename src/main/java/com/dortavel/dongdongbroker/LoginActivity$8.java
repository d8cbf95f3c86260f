package com.dortavel.dongdongbroker;

import android.app.ProgressDialog;

import com.dortavel.common.util.LogUtils;
import com.garnevex.jiazaiszsdk.AuthCallback;

import org.json.JSONException;
import org.json.JSONObject;

class LoginActivity$8 implements AuthCallback{

    LoginActivity$8(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onComplete(JSONObject json) {

        JSONObject obj;
        try {
            obj=json;
            LoginActivity.OpenId=obj.getString("openId");
            loginActivity.UserName=obj.getString("userName");
            loginActivity.UserHead=obj.getString("userface");
            loginActivity.myDialog = ProgressDialog.show(loginActivity, "",   "请稍等...", true);
            loginActivity.myDialog.setOnDismissListener(new LoginActivity$8$1(this));
            loginActivity.oAuthsLogin();

        } catch (JSONException e) {
            e.printStackTrace();

            LogUtils.logError("OAuthsLoginActivity", e.getMessage());
        }
    }

    @Override
    public void onError(Exception e)   {
        LogUtils.logError("OAuthsLoginActivity", e.getMessage());
    }

    @Override
    public void onCancel() {
    }

    final LoginActivity loginActivity;
}
