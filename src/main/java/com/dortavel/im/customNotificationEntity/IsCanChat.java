/*
 * Holds a user's chat block status and its display text as plain public fields.
 */
package com.dortavel.im.customNotificationEntity;

public class IsCanChat {
    public int BlockStatus;
    public String BlockText;

    public int UserId;

}
