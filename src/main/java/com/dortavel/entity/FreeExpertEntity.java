package com.dortavel.entity;

import java.util.ArrayList;

/**
 * 经纪人Model
 * 
 */
public class FreeExpertEntity {

	/**
	 * 东圈列表信息实体类
	 */
	public ArrayList<FreeExpertClubEntity> DongList;
	/**
	 * 房天下经纪人实体类
	 */
	public ArrayList<FreeExpertTFGEntity> TFGList;

}
