/*
 * Runs each login attempt when message 1 arrives. It increments the shared attempt count, runs the
 * session's one-time cache and service setup, then calls AuthService.login with the service's
 * stored credentials and passes the result to LoginCallback.
 */
package com.dortavel.nimim.login;

import android.os.Handler;
import android.os.Message;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.dortavel.nimim.common.util.XmppLogUtil;

class LoginHandler extends Handler {

    final ImLoginService service;

    LoginHandler(ImLoginService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Both ImLoginService.login and the retries in LoginCallback post code 1; other codes are
        // ignored.
        if (msg.what == 1) {
            // The count goes up before the call, so LoginCallback sees it including the attempt in
            // progress.
            service.loginAttempts++;
            XmppLogUtil.log("调用ImLoginHelper：调用登录  次数:" + service.loginAttempts + "");
            ImSession.getInstance().openCache();
            ImSession.getInstance().initServices();
            // The credentials are read from the service when this runs, so a later login call
            // before the delay ends changes what is sent.
            NIMClient.getService(AuthService.class).login(new LoginInfo(service.userName, service.password)).setCallback(new LoginCallback(this));
        }
    }
}
