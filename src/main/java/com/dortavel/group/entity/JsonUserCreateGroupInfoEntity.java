/*
 * Holds the group level and member limit available to this user when creating a group.
 */
package com.dortavel.group.entity;

public class JsonUserCreateGroupInfoEntity {
    public int CreateGroupGrade;
    public int GroupMemberLimit;
    public String Message;
    public int StatsCode;
}
