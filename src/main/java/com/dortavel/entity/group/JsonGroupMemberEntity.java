/*
 * Group member profile with a selection flag, ordered by RoleType.
 */
package com.dortavel.entity.group;

public class JsonGroupMemberEntity implements Comparable<JsonGroupMemberEntity> {

    public String UserName;
    public int RoleType;
    public int FansCount;
    public boolean IsTalent;
    public int UserId;
    public String UserFace;
    public int GroupUserType;
    public boolean isSelected;
    public String NeteaseId;
    public boolean IsVip;
    public int UserType;
    public String UserDesc;
    public String NickName;
    @Override
    public int compareTo(JsonGroupMemberEntity another) {
        return another.RoleType - this.RoleType ;
    }
}
