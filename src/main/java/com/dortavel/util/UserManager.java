/*
 * Reads the signed-in broker through BrokerHelper. The static methods go to BrokerHelper on every
 * call. An instance built by getInstance keeps the User read at that moment and answers id, name
 * and photo from it, so it does not see later changes to the stored broker; call getInstance again
 * for fresh values.
 */
package com.dortavel.util;

import android.content.Context;

import com.dortavel.dao.entity.User;

/**
 * The signed-in broker: checks over BrokerHelper, fields from the stored User.
 */
public class UserManager {
    private final User user;

    UserManager(User user) {
        this.user = user;
    }

    public static UserManager getInstance(Context context) {
        return new UserManager(getUser(context));
    }

    public static User getUser(Context context) {
        return BrokerHelper.getBrokerInfo(context);
    }

    public static User getCurrentUser(Context context) {
        return getUser(context);
    }

    /**
     * True when a broker is signed in; otherwise the login screen is started.
     */
    public static boolean checkLogin(Context context) {
        return BrokerHelper.requireToken(context);
    }

    /**
     * hasToken, isLoggedIn and isLogin give the same answer; only checkLogin goes through
     * requireToken, which may also start the login screen.
     */
    public static boolean hasToken(Context context) {
        return BrokerHelper.hasToken(context);
    }

    public static boolean isLoggedIn(Context context) {
        return BrokerHelper.hasToken(context);
    }

    public static boolean isLogin(Context context) {
        return BrokerHelper.hasToken(context);
    }

    public String getUserId() {
        return String.valueOf(user.getUserId());
    }

    public String getUserName() {
        return user.getNickName();
    }

    public String getUserFace() {
        return user.getUserPhoto();
    }
}
