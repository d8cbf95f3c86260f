/*
 * Holds account ids, profile data, messaging credentials, phone number and session identifiers.
 * UserType and UserID start at 0 until filled.
 */
package com.dortavel.entity;

/**
 * 用户登录返回对象
 */
public class LoginEntity
{
    public int     CUid;
    public int     UserType = 0;
    public int     UserID   = 0;
    public String  UID;
    public String  NickName;
    public String  UserPhoto;
    public String  NeteaseId;
    public String  NeteaseToken;
    public int     NeteaseType;
    public String  TelePhoneNum;
    public boolean IsNeedChangeNickName;
    public String  LoginTips;
    public int     IsPush;   //是否推送消息

    public String SessionId;
    public String Sid;
}
