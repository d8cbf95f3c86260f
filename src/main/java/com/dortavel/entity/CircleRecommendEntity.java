/*
 * One recommended user: name, id, type, follow flags, photo and description, all in public fields
 * that are set after parsing.
 */
package com.dortavel.entity;

/**
 * 该实体类是用于推荐用户列表
 * 
 */
public class CircleRecommendEntity {
	/**
	 * 昵称
	 */
	public String Nickname;
	/**
	 * 用户Id
	 **/
	public int UserId;
	/**
	 * 用户类型0:用户1:自有经纪人2:房天下经纪人
	 */
	public int UserType;
	/**
	 * 是否已关注用户
	 **/
	public boolean IsConcert;
	public boolean bOtherattention;
	/**
	 * 用户头像
	 **/
	public String PhotoUrl;
	/** 描述 **/
	public String Desc;

}
