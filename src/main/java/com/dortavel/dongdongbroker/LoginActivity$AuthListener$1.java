package com.dortavel.dongdongbroker;

import android.content.DialogInterface;

class LoginActivity$AuthListener$1 implements DialogInterface.OnDismissListener {
    LoginActivity$AuthListener$1(LoginActivity.AuthListener authListener) {
        listener = authListener;
    }

    @Override
    public void onDismiss(DialogInterface di)   {
        listener.loginActivity.oARequestListener.cancel();
    }

    final LoginActivity.AuthListener listener;
}
