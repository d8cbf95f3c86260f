/*
 * Holds a user's account identifiers, user type and app source.
 */
package com.dortavel.im.customNotificationEntity;

public class UserNimInfoEntity {
    public int UserId;
    public int UID;
    public int UserType;
    public int AppSource;

    /**
     * Joins the fields in the order UID|UserId|UserType|AppSource, so UID 7, UserId 3, UserType 1
     * and AppSource 2 give "7|3|1|2". The leading "" makes + concatenate instead of adding the
     * ints.
     */
    @Override
    public String toString() {
        return "" + UID + "|" + UserId + "|" + UserType + "|" + AppSource;
    }
}
