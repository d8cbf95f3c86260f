package com.dortavel.util;

import android.content.Context;

import com.dortavel.dao.entity.User;

/**
 * The same signed-in broker checks as UserManager, under the name some callers use.
 */
public final class SessionUtils extends UserManager {

    SessionUtils(User user) {
        super(user);
    }

    public static User getUserInfo(Context context) {
        return getUser(context);
    }
}
