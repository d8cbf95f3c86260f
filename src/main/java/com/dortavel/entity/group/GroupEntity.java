/*
 * Public-field holder for one group's summary: status, location, member count and limit, grade,
 * type, creation time as a string, and admin identity.
 */
package com.dortavel.entity.group;

public class GroupEntity {

	public int GroupStatus;
	public String LocationName;
	public int LocationType;
	public int MemberCount;
	public int Grade;
	public String GroupIntro;
	public String GroupImage;
	public int MemberLimit;
	public int GroupType;
	public String CreateTime;
	public String GroupTypeName;
	public int GroupId;
	public int AdminUserId;
	public String AdminUserName;
	public String GroupName;
	public String TribeId;
	public String AdminUserFace;
}
