package com.dortavel.dongdongbroker;

import com.dortavel.util.LoginUtil;

class LoginActivity$6$1 implements LoginUtil.LoginCallback {

    LoginActivity$6$1(LoginActivity$6 loginActivity$6) {
        this.listener = loginActivity$6;
    }

    @Override
    public void onSuccess()   {
        listener.loginActivity.getMainExtendInfo();
        listener.loginActivity.cancleLoadingDialog();
    }

    @Override
    public void onFailed()   {
        listener.loginActivity.cancleLoadingDialog();
    }

    final LoginActivity$6 listener;
}
