/*
 * Holds one push message: integer type, title, text and user id.
 */
package com.dortavel.entity;

public class PushMessagesEntity {
    public int Type;
    public String Title;//看房提醒
    public String Message;//您有2条看房提醒信息未读
    public int UserId;//身份id

}
