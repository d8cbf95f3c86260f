/*
 * Wraps one page of group file entries with the group's id, image, name and page size.
 */
package com.dortavel.entity.groupfile;

import java.util.ArrayList;

public class DownLoadInfoResponse {
	
	/**
	 * 群组的ID
	 */
	public int GroupId;
	/**
	 * 群组的头像
	 */
	public String GroupImage;
	/**
	 * 群组的名称
	 */
	public String GroupName;
	
	public int PageSize;
	public ArrayList<DownLoadInfoEntity> List;

}
