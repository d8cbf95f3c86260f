/*
 * One tag group parsed from the server: a group id, type and name, with its child search tags in
 * ChildTagsList.
 */
package com.dortavel.entity;

import com.dortavel.search.entity.SearchTagEntity;

import java.util.List;

/**
 * 全部标签实体类
 * 
 */
public class AllTagDataEntity {
	/**
	 * 标签分组id
	 */
	public int ParentTagId;
	/**
	 * 标签分组类型:区域:价格:房型:装修标准(1,2,3,4)
	 */
	public int ParentTagType;
	/**
	 * 标签分组名:区域:价格:房型:装修
	 */
	public String ParentTagName;

	public List<SearchTagEntity> ChildTagsList;
}
