/*
 * Holds one user in a follow list: profile fields, follower count, VIP and talent flags, job text
 * and follow status.
 */
package com.dortavel.circle.entity;

public class AttentionEntityt {
    public int UserId;
    public String UserFace;
    public String UserName;
    public int UserType;
    public String NeteaseId;
    // 关注状态，0：未关注，1：已关注，2：相互关注
    public int AttentionStatus;
    public int FansCount;
    public String UserDesc;
    public boolean IsVip;
    public boolean IsTalent;
    public String JobText;
    public String TalentName;
}
