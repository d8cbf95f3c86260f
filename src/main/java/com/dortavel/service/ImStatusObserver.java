/*
 * NetEase online-status observer, registered by AppContext in the main process, that maps each
 * status to a code in the "dk_status" store under "key_status". KICKOUT or FORBIDDEN after a first
 * login clears the session and cookies, opens KickOutActivity and stores -3; LOGINED stores 200
 * and opens the IM cache; NET_BROKEN stores -2; LOGINING stores 1; CONNECTING stores 2. UNLOGIN is
 * described at its branch. Every event, handled or not, ends with an "action_im_status_change"
 * broadcast and a log of the stored code.
 */
package com.dortavel.service;

import android.content.Intent;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.SettingActivity;
import com.dortavel.im.ui.KickOutActivity;
import com.dortavel.nimim.common.util.XmppLogUtil;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.nimim.manager.SessionConfig;
import com.dortavel.util.UserSettingsStore;

/**
 * 云信登录状态监听
 */
class ImStatusObserver implements Observer {
    final AppContext appContext;

    ImStatusObserver(AppContext theAppContext) {
        appContext = theAppContext;
    }

    @Override
    public void onEvent(Object arg) {
        onStatusChanged((StatusCode) arg);
    }


    public void onStatusChanged(StatusCode statusCode) {
        LogUtils.logVerbose("statusCode", statusCode.toString());

        // Before isInitIM is set by a first LOGINED, a kick-out matches no branch, so the code is
        // unchanged but the broadcast is still sent.
        if ((statusCode == StatusCode.KICKOUT || statusCode == StatusCode.FORBIDDEN) && appContext.isInitIM) {
            //UI提示被踢
            ImSession.getInstance().clearSession();
            SettingActivity.clearCookies(AppContext.getAppContext());
            Intent intent = new Intent();
            intent.putExtra("statusCode", statusCode.getValue());
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(appContext.getApplication(), KickOutActivity.class);
            appContext.getApplication().startActivity(intent);
            appContext.dk_status.putInt3("key_status", -3);

        } else if (statusCode == StatusCode.LOGINED) {
            //提示当前为登陆状态
            appContext.isInitIM = true;
            ImSession.getInstance().openCache();
            User user = new UserSettingsStore(appContext.getApplication()).getUser();
            ImSession.getInstance().setAccount(user.getNeteaseId());
            SessionConfig.init();
            appContext.dk_status.putInt3("key_status", 200);

        } else if (statusCode == StatusCode.NET_BROKEN) {
            //提示当前网络断开
            appContext.dk_status.putInt3("key_status", -2);

        } else if (statusCode == StatusCode.UNLOGIN) {
            //提示当前为未登陆
            int status = appContext.dk_status.getInt("key_status", 0);
            // Only 200 (logged in) or 2 (connecting) drop to -1; for example -2 after a broken
            // network stays -2.
            if (status == 200 || status == 2) {
                appContext.dk_status.putInt3("key_status", -1);
            }

            //用户已退出登录时重置状态
            String uuid = new UserSettingsStore(appContext.getApplication()).getUser().getUuid();
            // A blank uuid means the user has logged out, and overrides any earlier change with 0.
            if (StringUtils.isBlank(uuid)) {
                appContext.dk_status.putInt3("key_status", 0);
            }

        } else if (statusCode == StatusCode.LOGINING) {
            //提示当前为登录中
            appContext.dk_status.putInt3("key_status", 1);
        } else if (statusCode == StatusCode.CONNECTING) {
            //提示当前为连接中
            appContext.dk_status.putInt3("key_status", 2);
        }

        Intent intent = new Intent();
        intent.setAction("action_im_status_change");
        appContext.getApplication().sendBroadcast(intent);

        XmppLogUtil.log(statusCode.toString() + "      当前保存自定聊天状态码："
                + appContext.dk_status.getInt("key_status", 0));
    }
}
