/*
 * Summarises a group in a list, including the viewer's JoinStatus and a PageSize value repeated on
 * each item.
 */
package com.dortavel.group.entity;

public class JsonGroupsEntity {
	public int GroupId;
	public String GroupName;
	public int GroupType;
	public String TribeId;
	public String GroupIntro;
	public String GroupTypeName;
	public int JoinStatus;
	public int MemberLimit;
	public int MemberCount;
	public int LocationType;
	public String LocationName;
	public String GroupImage;
	public String CreateTime;
	public String AdminUserName;
	public String AdminUserFace;
	public int AdminUserId;
	public int Grade;
	
	public int PageSize;
}
