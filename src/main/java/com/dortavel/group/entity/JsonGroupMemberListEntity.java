/*
 * Holds a group's member list with manager limits and the viewer's RoleType.
 */
package com.dortavel.group.entity;

import java.util.ArrayList;

public class JsonGroupMemberListEntity {
	public int MaxManagerCount;
	public int MaxSetManagerCount;
	public int RoleType;
		
	public ArrayList<JsonGroupMemberEntity> List;
}
