/*
 * IntentService that starts an IM login from the "UserName" and "Password" extras. login skips the
 * work when the same account is already stored and was not kicked out, or is already logged in or
 * logging in. Otherwise it logs out, opens the local cache for the new user and creates the status
 * store. It then posts message 1, one second later, to loginHandler, where LoginHandler makes the
 * real login call. loginAttempts, the credentials and statusStore are shared with LoginHandler and
 * LoginCallback.
 */
package com.dortavel.nimim.login;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.dortavel.common.util.LogUtils;
import com.dortavel.util.PreferenceStore;
import com.dortavel.common.util.StringUtils;
import com.dortavel.nimim.common.util.XmppLogUtil;

public class ImLoginService extends IntentService {

    PreferenceStore statusStore;
    String userName = "";
    String password = "";
    /**
     * Attempt counter: LoginHandler increments it, and LoginCallback resets it or checks it
     * against 5.
     */
    int loginAttempts = 0;

    public ImLoginService() {
        super("IMLoginThread");
    }

    private static volatile ImLoginService instance;

    /**
     * Lazily creates an instance with double-checked locking. That instance is built directly, not
     * started by the system.
     */
    public static ImLoginService getInstance() {
        if (instance == null) {
            synchronized (ImLoginService.class) {
                if (instance == null) {
                    instance = new ImLoginService();
                }
            }
        }

        return instance;
    }

    /**
     * The field is set when the object is built, and the Handler constructor binds it to that
     * thread's Looper.
     */
    Handler loginHandler = new LoginHandler(this);

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtils.logVerbose("ImLoginService", "LoginService onStartCommand start");
        if (intent != null) {
            userName = intent.getStringExtra("UserName");
            password = intent.getStringExtra("Password");
            login(userName, password);
        }
    }

    public void login(String userName, String password) {
        this.userName = userName;
        this.password = password;
        XmppLogUtil.log("调用ImLoginHelper");
        if (!StringUtils.isBlank(userName) && !StringUtils.isBlank(password)) {
            String account = ImSession.getInstance().getAccount();
            // Any stored account that equals userName stops the login, whatever the status, unless
            // the status is KICKOUT.
            if (!StringUtils.isBlank(account)) {
                if (account.equals(userName) && NIMClient.getStatus() != StatusCode.KICKOUT) {
                    return;
                }
            }
            if (NIMClient.getStatus() == StatusCode.LOGINED || NIMClient.getStatus() == StatusCode.LOGINING) {
                if (ImSession.getInstance().getAccount().equals(userName)) {
                    XmppLogUtil.log("调用ImLoginHelper：正在登录中或登录成功，取消调用");
                    return;
                }
            }
            // Logging out clears the stored account before the new login, so a success sets it
            // again.
            logout();
            NIMClient.getService(AuthService.class).openLocalCache(userName);
            // The status store is created here, before the first message, because LoginCallback
            // writes to it after the final failure.
            statusStore = new PreferenceStore(ImSession.getInstance().getContext(), "dk_status");
            // The message code 1 matches the only case LoginHandler handles.
            loginHandler.sendEmptyMessageDelayed(1, 1000);
        } else {
            XmppLogUtil.log("调用ImLoginHelper：用户名密码为空");
        }
    }

    public void logout() {
        XmppLogUtil.log("调用ImLoginHelper：调用登出");
        ImSession.getInstance().clearSession();
        NIMClient.getService(AuthService.class).logout();
    }

}
