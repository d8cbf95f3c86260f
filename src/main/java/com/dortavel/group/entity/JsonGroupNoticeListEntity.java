/*
 * Holds one page of group announcements with total count and page size.
 */
package com.dortavel.group.entity;

import java.util.ArrayList;

public class JsonGroupNoticeListEntity {
	public int TotalCount;
	public int PageSize;
		
	public ArrayList<JsonGroupNoticeEntity> List;
}
