/*
 * Launch screen without a layout of its own that decides how to start the home screen and then
 * finishes. A user id of 0 gets a plain home start, and a user whose IM session is logged in under
 * a different account gets home with isReLogin. Otherwise isReLogin is set when the IM session is
 * unlogged or has no account, and an IM notification extra makes home open on the chat tab.
 * onNewIntent repeats the routing.
 */
package com.dortavel.im.ui;

import android.content.Intent;
import android.os.Bundle;

import com.netease.nimlib.sdk.StatusCode;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.StringUtils;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.ActivityNavigator;

import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity {
    @Override
    protected boolean isSwipeBackEnable() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the old intent is dropped, so its notification extra is not routed
        // again.
        if (savedInstanceState != null) {
            setIntent(new Intent());
        }
        checkLoginAndRoute();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        checkLoginAndRoute();
    }

    @Override
    public void finish() {
        super.finish();
        // The screen closes without a transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing is saved, and super is not called, so no view state is kept either.
        outState.clear();
    }

    private void checkLoginAndRoute() {
        Intent intent = getIntent();

        if (user.getUserId() == 0) { // 未登录
            startTarget(null);
        } else {
            boolean isRelogin = false;
            // An account different from the IM session's, while that session is logged in, always
            // leads to isReLogin true.
            if (!user.getImAccount().equals(ImSession.getInstance().getAccount()) && ImSession.getInstance().getStatus() == StatusCode.LOGINED) {
                Intent reloginIntent = new Intent();
                reloginIntent.putExtra("isReLogin", true);
                startTarget(reloginIntent);
                finish();
            } else {
                if (ImSession.getInstance().getStatus() == StatusCode.UNLOGIN || StringUtils.isBlank(ImSession.getInstance().getAccount())) {
                    isRelogin = true;
                }
                // Without the notification extra this branch starts home with the isReLogin flag.
                if (intent != null && intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                    routeWithNotify(intent, isRelogin);
                } else {
                    Intent homeIntent = new Intent();
                    homeIntent.putExtra("isReLogin", isRelogin);
                    startTarget(homeIntent);
                }
            }
        }
    }

    private void routeWithNotify(Intent intent, boolean isReLogin) {
        ArrayList messages = (ArrayList) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");

        Intent mIntent = new Intent();
        mIntent.putExtra("isReLogin", isReLogin);
        // Both branches put the same extras, so the number of notified messages does not change
        // the route.
        if (messages != null && messages.size() <= 1) {
            mIntent.putExtra("isShowChatTab", true);
            startTarget(mIntent);
        } else {
            mIntent.putExtra("isShowChatTab", true);
            startTarget(mIntent);
        }
    }

    private void startTarget(Intent intent) {
        if (intent == null) {
            ActivityNavigator.startHome(this);
        } else {
            ActivityNavigator.startHomeWithIntent(this, intent);
        }
        finish();
    }
}
