/*
 * Reaches the stored broker through BrokerHelper on every call. Instances use the context they
 * were given; the static getters use the application held by TinkerManager, so they need no
 * context.
 */
package com.dortavel.util;

import android.content.Context;

import com.dortavel.dao.entity.User;
import com.dortavel.tinker.util.TinkerManager;

/**
 * The stored broker of this process.
 */
public class UserSession {
    private final Context context;

    public UserSession(Context context) {
        this.context = context;
    }

    public User getUser() {
        return BrokerHelper.getBrokerInfo(context);
    }

    public User getUserInfo() {
        return getUser();
    }

    private static User current() {
        return BrokerHelper.getBrokerInfo(TinkerManager.getApplicationLike().getApplication());
    }

    /**
     * Reads the broker anew on each call, so no value is cached here.
     */
    public static int getUserId() {
        return current().getUserId();
    }

    public static String getToken() {
        return current().getSid();
    }
}
