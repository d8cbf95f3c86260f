/*
 * Pairs a group's id and name with a join status code.
 */
package com.dortavel.entity.group;

public class UserJoinGroupEntity {
	public int GroupId;
	public String GroupName;
	public int JoinStatus;
}
