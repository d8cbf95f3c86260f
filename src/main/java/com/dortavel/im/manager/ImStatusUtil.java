/*
 * Derives the chat status code from the stored user, the network state and NIMClient's status. It
 * writes the code to "key_status" in the "dk_status" preferences and broadcasts
 * "action_im_status_change" so ChatFragment refreshes its banner. A missing user, a blank uuid or
 * a uuid of "0" writes 0, and no network writes -2. NET_BROKEN and UNLOGIN also start a background
 * login.
 */
package com.dortavel.im.manager;

import android.content.Intent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dao.entity.User;
import com.dortavel.nimim.login.ImLoginService;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.UserSettingsStore;

public class ImStatusUtil {
    public static void syncImStatus() {
        PreferenceStore store = new PreferenceStore(com.dortavel.nimim.login.ImSession.getInstance().getContext(), "dk_status");
        User user = new UserSettingsStore(com.dortavel.nimim.login.ImSession.getInstance().getContext()).getUser();
        if (user == null || StringUtils.isBlank(user.getUuid()) || user.getUuid().equals("0")) {
            store.putInt3("key_status", 0);
            sendStatusBroadcast();
            return;
        }
        // 0：没有网络连接
        if (NetworkUtil.getNetworkState(ImSession.getInstance().getContext()) == 0) {
            store.putInt3("key_status", -2);
            sendStatusBroadcast();
            return;
        }
        // Example: with a user present, the network up and the status UNLOGIN, the login service
        // starts, -1 is stored and the broadcast goes out. Statuses not matched below write
        // nothing and send no broadcast.
        StatusCode statusCode = NIMClient.getStatus();
        if (statusCode == StatusCode.NET_BROKEN) {
            autoLogin(user);
            store.putInt3("key_status", -2);
            sendStatusBroadcast();
        } else if (statusCode == StatusCode.UNLOGIN) {
            autoLogin(user);
            store.putInt3("key_status", -1);
            sendStatusBroadcast();
        } else if (statusCode == StatusCode.LOGINING || statusCode == StatusCode.CONNECTING) {
            store.putInt3("key_status", 1);
            sendStatusBroadcast();
        } else if (statusCode == StatusCode.LOGINED) {
            store.putInt3("key_status", 200);
            sendStatusBroadcast();
        }
    }

    private static void autoLogin(User user) {
        if (user == null || StringUtils.isBlank(user.getUuid()) || user.getUuid().equals("0")) {
            return;
        }
        // Clears the session account before starting ImLoginService with the stored account and
        // token as the "UserName" and "Password" extras.
        ImSession.getInstance().setAccount("");
        String account = user.getNeteaseId();
        String token = user.getNeteaseToken();
        Intent intent = new Intent(ImSession.getInstance().getContext(), ImLoginService.class);
        intent.putExtra("UserName", account);
        intent.putExtra("Password", token);
        ImSession.getInstance().getContext().startService(intent);
    }

    private static void sendStatusBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action_im_status_change");
        ImSession.getInstance().getContext().sendBroadcast(intent);
    }
}
