/*
 * Summarises a group: its type, capacity, location, administrator and image, with CreateTime kept
 * as a string.
 */
package com.dortavel.group.entity;

public class GroupEntity {
    public int GroupId;
    public String GroupName;
    public int GroupType;
    public String TribeId;
    public String GroupIntro;
    public String GroupTypeName;
    public int MemberLimit;
    public int GroupStatus;
    public int Grade;
    public int MemberCount;
    public int LocationType;
    public String LocationName;
    public String AdminUserName;
    public String AdminUserFace;
    public int AdminUserId;
    public String GroupImage;
    public String CreateTime;
}
