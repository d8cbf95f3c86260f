/*
 * Holds the groups the user joined and the groups the user created.
 */
package com.dortavel.group.entity;

import java.util.ArrayList;

public class JsonMyGroupListEntity {
	public ArrayList<GroupEntity> JoinedList;
	public ArrayList<GroupEntity> CreatedList;
}
