package com.dortavel.entity;

/**
 * 该实体类是用于发表东圈-发表-选择用户可见类型列表
 * 
 */
public class CircleUserTypeEntity {
	/**
	 * 名称
	 */
	public String Name;
	/**
	 * 值:0：全部;1：自己可见; 2:经纪人可见; 3:指定用户可见; 4个人可见
	 **/
	public int Value;

}
