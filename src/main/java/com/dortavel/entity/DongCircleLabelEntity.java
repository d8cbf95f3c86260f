/*
 * Property labels and the current content text of a circle post being edited; ContentText starts
 * as an empty string.
 */
package com.dortavel.entity;

import java.util.List;

/**
 * 该实体类是用于获取东圈用户更新时，编辑时显示楼盘标签使用东圈单图/多图
 * 
 */
public class DongCircleLabelEntity {
	/**
	 * 楼盘标签
	 */
	public List<String> LableList;
	/**
	 * 东圈内容(未编辑就是原内容，编辑就是最新内容)
	 **/
	public String ContentText = "";
	public String LableName;

}
