/*
 * Holds a hot groups reply made up of status, message, page size and entries.
 */
package com.dortavel.group.entity;

import java.util.ArrayList;

public class JsonGroupsHotListEntity {
	public String Message;
	public int Status;
	public int PageSize;
	
	public ArrayList<JsonGroupsEntity> List;
}
