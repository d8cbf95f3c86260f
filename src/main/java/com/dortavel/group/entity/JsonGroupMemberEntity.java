/*
 * Holds one group member, ordered so that higher RoleType values sort first.
 */
package com.dortavel.group.entity;

public class JsonGroupMemberEntity implements Comparable<JsonGroupMemberEntity> {
    public String UserName;
    public int UserId;
    public int GroupUserType;
    public int RoleType;
    public int UserType;
    public String NickName;
    public String NeteaseId;
    public String UserFace;
    public int FansCount;
    public boolean IsTalent;
    public boolean IsVip;
    public String UserDesc;

    public boolean isSelected;

    @Override
    public int compareTo(JsonGroupMemberEntity other) {
        return other.RoleType - RoleType;
    }
}
