/*
 * Holds a group's id and name together with the user's join status.
 */
package com.dortavel.group.entity;

public class UserJoinGroupEntity
{
    public int GroupId;
    public String GroupName;
    public int JoinStatus;
}
