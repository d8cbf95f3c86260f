package com.dortavel.util;

import android.content.Context;

/**
 * Made by the circle screens for the screen's context; the circle screens that compile only
 * construct it.
 */
public class AuthChecker {

    private final Context context;

    public AuthChecker(Context context) {
        this.context = context;
    }
}
