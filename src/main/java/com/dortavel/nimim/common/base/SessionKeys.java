/*
 * Holds three string key names as public static fields for shared lookup.
 */
package com.dortavel.nimim.common.base;

public class SessionKeys
{
    public static String keyAccount = "account";

    public static String keySessionType = "sessionTypeEnum";

    public static String keyUnreadCount = "UnreadCount";
}
