package com.dortavel.entity;

/**
 * 通讯录好友信息实体类
 * 
 */
public class FriendDongEntity {
	/**
	 * 0:本地用户 1：自有经纪人 2:房天下经纪人
	 */
	public int DongType;
	/**
	 * 是否可以沟通 1:可以 0：不可以
	 **/
	public int IsCommunicate;
	/**
	 * 住地ID
	 **/
	public int DongId;
	/**
	 * IM会话ID
	 **/
	public String UID;
	/**
	 * 住地名称
	 **/
	public String DongName;
	/**
	 * 头像
	 **/
	public String DongPhoto;

}
