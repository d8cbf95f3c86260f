/*
 * Holds one talent list entry, with the same fields as AttentionEntityt minus AttentionStatus,
 * JobText and TalentName.
 */
package com.dortavel.circle.entity;

public class DongkaTalentEntity {
    public int UserId;
    public String UserFace;
    public String UserName;
    public int UserType;
    public String NeteaseId;
    public int FansCount;
    public String UserDesc;
    public boolean IsVip;
    public boolean IsTalent;
}
