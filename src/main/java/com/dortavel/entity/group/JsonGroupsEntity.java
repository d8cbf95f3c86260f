/*
 * Group summary like GroupEntity, but with JoinStatus and PageSize and without GroupStatus, so the
 * two types are not interchangeable.
 */
package com.dortavel.entity.group;

public class JsonGroupsEntity {

    public String LocationName;
    public String GroupName;
    public int MemberCount;
    public int MemberLimit;
    public int GroupType;
    public String GroupTypeName;
    public String TribeId;
    public String GroupImage;
    public int AdminUserId;
    public int JoinStatus;
    public String CreateTime;
    public String GroupIntro;
    public String AdminUserName;
    public String AdminUserFace;
    public int Grade;
    public int LocationType;
    public int GroupId;
    public int PageSize;
}
