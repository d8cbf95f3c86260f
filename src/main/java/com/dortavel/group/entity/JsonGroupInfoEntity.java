/*
 * Holds full group information for the current user, including join status and role, share and QR
 * links, location coordinates, the latest notice and the member list. Lng and Lat are doubles.
 */
package com.dortavel.group.entity;

import java.util.ArrayList;

public class JsonGroupInfoEntity {
	public int GroupId;
	public String NickName;
	public String GroupName;
	public int GroupType;
	public int MemberLimit;
	public String TribeId;
	public String AdminUserName;
	public int AdminUserId;
	public String AdminUserFace;
	public String GroupImage;
	public String GroupIntro;
	public String LocationName;
	public int LocationType;

	public String CreateTime;
	public int MemberCount;
	public String GroupTypeName;
	public int Grade;
	public int GroupStatus;
	public int JoinStatus;
	public int RoleType;
	public String GroupQRCodeUrl;
	public String ShareUrl;

	public boolean IsShowNearby;
	public int MessageSet;
	public double Lng;
	public double Lat;

	public String LastNoticeContent;		// 最近一个公告

	/**
	 * Short member records of the group, each with a role type.
	 */
	public ArrayList<JsonGroupMemberInfoEntity> Members;
}
