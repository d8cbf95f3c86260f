/*
 * Holds a groups reply sorted into location buckets, with status and page size.
 */
package com.dortavel.group.entity;

import java.util.ArrayList;

public class JsonGroupsListEntity {
	public String Message;
	public int Status;
	public int PageSize;
	
	public ArrayList<JsonGroupsItemEntity> List;
}
