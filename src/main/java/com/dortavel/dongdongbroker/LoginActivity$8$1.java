package com.dortavel.dongdongbroker;

import android.content.DialogInterface;

class LoginActivity$8$1 implements DialogInterface.OnDismissListener{

     LoginActivity$8$1(LoginActivity$8 loginActivity$8) {
        listener = loginActivity$8;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
            listener.loginActivity.oARequestListener.cancel();
    }

    final LoginActivity$8 listener;
}
