/*
 * Handles the result of one NIM login attempt made by LoginHandler. On success it stores the
 * account, notifies SessionConfig and resets the attempt count. On failure or exception it posts
 * message 1 again one second later, while fewer than 5 attempts have been made. After that it
 * resets the count and writes -1 under "key_status". Because LoginHandler counts before each call,
 * at most 5 attempts are made.
 */
package com.dortavel.nimim.login;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.dortavel.common.util.LogUtils;
import com.dortavel.nimim.common.util.XmppLogUtil;
import com.dortavel.nimim.manager.SessionConfig;

class LoginCallback implements RequestCallback {
    final LoginHandler handler;

    LoginCallback(LoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object param) {
        // The raw RequestCallback hands over an Object, which is cast to LoginInfo.
        onLoginSuccess((LoginInfo)param);
    }

    public void onLoginSuccess(final LoginInfo loginInfo) {
        ImSession.getInstance().setAccount(loginInfo.getAccount());
        SessionConfig.onLoginSuccess();
        LogUtils.logVerbose("ImLoginService", "登录成功" + loginInfo.getAccount());
        // Resetting the count lets a later login get a full 5 attempts.
        handler.service.loginAttempts = 0;
        XmppLogUtil.log("调用ImLoginHelper登录成功");
    }

    @Override
    public void onFailed(int code) {
        LogUtils.logVerbose("ImLoginService", "登录失败" + code);
        XmppLogUtil.log("调用ImLoginHelper登录失败:" + code + "        次数：" + handler.service.loginAttempts);
        // The count already includes this attempt. So failures 1 to 4 retry, and the fifth, with a
        // count of 5, gives up.
        if (handler.service.loginAttempts < 5) {
            handler.service.loginHandler.sendEmptyMessageDelayed(1, 1000);
        } else {
            handler.service.loginAttempts = 0;
            // statusStore was created in ImLoginService.login before the first attempt was posted.
            handler.service.statusStore.putInt("key_status", -1);
        }
    }

    @Override
    public void onException(Throwable exception) {
        LogUtils.logVerbose("ImLoginService", "登录异常" + exception.toString());
        XmppLogUtil.log("调用ImLoginHelper登录异常:" + exception.toString() + "        次数：" + handler.service.loginAttempts);
        // Same retry limit as onFailed.
        if (handler.service.loginAttempts < 5) {
            handler.service.loginHandler.sendEmptyMessageDelayed(1, 1000);
        } else {
            handler.service.loginAttempts = 0;
            handler.service.statusStore.putInt("key_status", -1);
        }
    }
}
