/*
 * Holds a grade, a member limit, a message and a status code.
 */
package com.dortavel.entity.group;

public class JsonUserCreateGroupInfoEntity {

    public int CreateGroupGrade;
    public String Message;
    public int GroupMemberLimit;
    public int StatsCode;
}
