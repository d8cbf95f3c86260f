package com.dortavel.util;

import android.content.Context;
import android.view.View;

import com.dortavel.dao.entity.User;

/**
 * Made by the circle screens for the screen's context; the circle screens that compile only
 * construct it.
 */
public class AuthChecker {

    private final Context context;

    public AuthChecker(Context context) {
        this.context = context;
    }

    /**
     * True when user may act in the circle: a certified broker. Otherwise BrokerHelper shows the
     * certification dialog and refreshes the status, and this returns false.
     */
    public boolean check(User user, View view) {
        return BrokerHelper.checkCertification(context);
    }
}
