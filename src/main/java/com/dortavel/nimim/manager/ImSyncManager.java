package com.dortavel.nimim.manager;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.nimim.user.UserListSyncer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the IM user infos of this process and fetches the missing ones from the IM service.
 */
public class ImSyncManager {

    private static final ImSyncManager instance = new ImSyncManager();

    public static ImSyncManager getInstance() {
        return instance;
    }

    private final Map<String, NimUserInfo> userInfos = new ConcurrentHashMap<>();

    private ImSyncManager() {
    }

    /** The info kept here, else the one the IM service holds locally; null when neither has it. */
    public NimUserInfo getCachedUserInfo(String account) {
        if (account == null) {
            return null;
        }
        NimUserInfo info = userInfos.get(account);
        if (info == null) {
            info = NIMClient.getService(UserService.class).getUserInfo(account);
            if (info != null && SessionConfig.isEnabled()) {
                userInfos.put(account, info);
            }
        }
        return info;
    }

    /** Answers from what is kept, else fetches. */
    public void syncUserInfo(String account, RequestCallback<NimUserInfo> callback) {
        NimUserInfo info = getCachedUserInfo(account);
        if (info != null) {
            if (callback != null) {
                callback.onSuccess(info);
            }
        } else {
            fetchUserInfo(account, callback);
        }
    }

    /** Fetches the account's info again, even when one is kept. */
    public void updateUserInfo(String account, RequestCallback<NimUserInfo> callback) {
        fetchUserInfo(account, callback);
    }

    /** Fetches from the IM service; callback may be null. */
    public void fetchUserInfo(final String account, final RequestCallback<NimUserInfo> callback) {
        List<String> accounts = new ArrayList<>(1);
        accounts.add(account);
        NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> result) {
                NimUserInfo info = null;
                if (result != null && !result.isEmpty()) {
                    updateUserInfos(result, true);
                    info = result.get(0);
                }
                if (callback != null) {
                    if (info != null) {
                        callback.onSuccess(info);
                    } else {
                        callback.onFailed(404);
                    }
                }
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) {
                    callback.onException(exception);
                }
            }
        });
    }

    /** Keeps the infos; notify tells the session listeners whose infos changed. */
    public void updateUserInfos(List<NimUserInfo> infos, boolean notify) {
        if (infos == null || infos.isEmpty()) {
            return;
        }
        List<String> accounts = new ArrayList<>(infos.size());
        for (NimUserInfo info : infos) {
            if (SessionConfig.isEnabled()) {
                userInfos.put(info.getAccount(), info);
            }
            accounts.add(info.getAccount());
        }
        if (notify) {
            UserListSyncer.sync(accounts);
        }
    }

    public void clear() {
        userInfos.clear();
    }
}
