/*
 * Holds a single flag telling whether a user is banned.
 */
package com.dortavel.im.customNotificationEntity;

public class ShieldEnity {
    private static final String TAG = "ShieldEnity";

    public boolean IsBanned;
}
