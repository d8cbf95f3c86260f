/*
 * IntentService for background login, run on a worker thread named "LoginThread". It reads Phone,
 * Password, OAuthType, OpenId and UnionId from the intent. OAuthType 0 first requests a login
 * token key through LoginTokenKeySubscriber; any other value calls the OAuth login with
 * LoginKeySubscriber. fetchLoginInfo loads the main extended user info and reports failure through
 * LoginFailCallback. The subscribers are built with this service, so they can reach its fields and
 * fetchLoginInfo.
 */
package com.dortavel.service;

import android.app.IntentService;
import android.content.Intent;

import com.dortavel.api.SystemApi;
import com.dortavel.api.UserApi;
import com.dortavel.common.util.LogUtils;
import com.dortavel.net.StringObserver;
import com.dortavel.util.LoginUtil;

/**
 * 后台登录。
 */
public class LoginService extends IntentService {

    /**
     * Instantiates a new Login service.
     */
    public LoginService() {
        super("LoginThread");
    }

    String phone = "";
    String password = "";

    int oauthType = 0;
    String openId = "";
    String unionId = "";

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtils.logVerbose("LoginService", "LoginService onStartCommand start");
        if (intent != null) {
            phone = intent.getStringExtra("Phone");
            password = intent.getStringExtra("Password");
            oauthType = intent.getIntExtra("OAuthType", 0);
            openId = intent.getStringExtra("OpenId");
            unionId = intent.getStringExtra("UnionId");
            // Any non-zero OAuthType, not just a known one, takes the OAuth path.
            if (oauthType == 0)
                loginByPassword();
            else
                loginByOAuth();
        }
    }


    StringObserver loginCallback = new LoginSubscriber(this);
    private StringObserver oauthCallback = new LoginKeySubscriber(this);

    /**
     * Login by OAuth.
     */
    private void loginByOAuth() {
        // An exception thrown while starting the OAuth request is only printed, so no callback
        // runs.
        try {
            UserApi.oauthLogin(openId, oauthType, unionId, oauthCallback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Login by password.
     */
    private void loginByPassword() {
        SystemApi.getLoginTokenKey(new LoginTokenKeySubscriber(this));
    }

    /**
     * 获取用户信息
     */
    final void fetchLoginInfo() {
        LoginUtil.loadMainExtendInfo(this, new LoginFailCallback(this));
    }
}
