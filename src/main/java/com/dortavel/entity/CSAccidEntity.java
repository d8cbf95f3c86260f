package com.dortavel.entity;

/**
 * IsAllOffline and CSIsOnline are separate flags; neither is derived from the other.
 */
public class CSAccidEntity {
    /** 客服账号id */
    public int CSAccid;
    public String NeteaseId;
    /** 是否全部下线 */
    public boolean IsAllOffline;
    /** 在线或离线文字 */
    public String Tips;
    /** 文字 显示的颜色 */
    public String Color;
    /** 是否在线 */
    public boolean CSIsOnline;
}
