package com.dortavel.dongdongbroker;

import android.os.Handler;
import android.os.Message;

import com.dortavel.util.ActivityNavigator;

class LoginActivity$9 extends Handler{

    LoginActivity$9(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void handleMessage(Message msg)   {
        // 处理msg消息
        switch(msg.what){
            case 0:
                loginActivity.oAuthsLogin();
                break;
            case 1:
                ActivityNavigator.showToast(loginActivity.getApplicationContext(), "获取授权失败，请重新获取");
                break;
            case 2:
                loginActivity.updateUserInfo();
                break;
            default:
                break;
        }
    }

    final LoginActivity loginActivity;
}
