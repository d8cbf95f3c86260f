// Stand-in for NetEase NIM SDK NIMClient: the entry point of the IM service; hands out the in-memory services of
// com.netease.nimlib.local.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.local.ImStore;
import com.netease.nimlib.local.LocalAuthService;
import com.netease.nimlib.local.LocalMsgService;
import com.netease.nimlib.local.LocalObservers;
import com.netease.nimlib.local.LocalTeamService;
import com.netease.nimlib.local.LocalUserService;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    /** Sets the service up; with a login info it logs that account in, as the SDK's auto-login does. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        ImStore.get().init(context, options);
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            if (clazz == MsgService.class) {
                service = new LocalMsgService();
            } else if (clazz == MsgServiceObserve.class || clazz == AuthServiceObserver.class) {
                service = new LocalObservers();
            } else if (clazz == AuthService.class) {
                service = new LocalAuthService();
            } else if (clazz == TeamService.class) {
                service = new LocalTeamService();
            } else if (clazz == UserService.class) {
                service = new LocalUserService();
            } else {
                // The real SDK also serves further interfaces such as FriendService and
                // SystemMessageService; this stub knows only the five handled above and throws for
                // any other class.
                throw new IllegalArgumentException("no IM service " + clazz.getName());
            }
            services.put(clazz, service);
        }
        return (T) service;
    }

    public static StatusCode getStatus() {
        return ImStore.get().status();
    }

    public static void toggleNotification(boolean on) {
        ImStore.get().setNotification(on);
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        ImStore.get().setNotificationConfig(config);
    }
}
