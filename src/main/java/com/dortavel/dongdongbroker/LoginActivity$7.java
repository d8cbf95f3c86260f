package com.dortavel.dongdongbroker;

import android.content.DialogInterface;

class LoginActivity$7 implements DialogInterface.OnDismissListener{

    LoginActivity$7(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        loginActivity.oARequestListener.cancel();
    }

    final LoginActivity loginActivity;
}
