/*
 * Holds the groups that share one LocationName.
 */
package com.dortavel.group.entity;

import java.util.ArrayList;

public class JsonGroupsItemEntity {
	public String LocationName;
	public ArrayList<JsonGroupsEntity> GroupList;
}
