package com.dortavel.dongdongbroker;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.LoginUtil;

class LoginActivity$6 extends StringObserver {

    LoginActivity$6(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onNext(String str)   {

        if (LifecycleUtils.isActivityInvalid(loginActivity)) {
            return;
        }

        loginActivity.cancleLoadingDialog();
        LoginUtil.parseLoginResponse(loginActivity, str, loginActivity.phone,loginActivity.password
                , false, new LoginActivity$6$1(this));
    }

    @Override
    public void onError(Throwable tr)  {

        if (LifecycleUtils.isActivityInvalid(loginActivity)) {
            return;
        }

        loginActivity.cancleLoadingDialog();
        NetworkUtil.handleNetworkError(loginActivity);
    }

    final LoginActivity loginActivity;
}
