/*
 * Payload of a pushed circle notification. It carries the poster and the post content and images,
 * an optional recommended source with broker details, and an optional comment reply, all in public
 * fields set after parsing.
 */
package com.dortavel.entity;

import java.util.List;

/**
 * 该实体类是用于接受东圈新消息推送实体类
 * 
 */
public class DongCircleNewMsgEntity {
	/**
	 * Poster identity and post content; these fields have no default values, so they are 0 or null
	 * until parsed.
	 */
	public int UserId;
	public int UserType;
	public int ContentType;
	public String ContentText;
	/** 经纪人推荐时:来源表ID; 无经纪人推荐为0 **/
	public int SourceId;
	/** 经纪人推荐时:来源表类型 **/
	public int SourceType;
	/** 经纪人Id **/
	public int BrokerId;
	/** 经纪人IM消息UID **/
	public String BrokerPhone;
	/** 经纪人头像 **/
	public String userPhoto;
	/** 经纪人名称 **/
	public String Nickname;

	public String Location;
	public String ProjectName;
	public String ProjectDesc;
	public String ProjectPhotoUrl;
	public String ReplyNickname;
	/**
	 * Lat and Lng are declared together and default to 0.0 when absent.
	 */
	public double Lat, Lng;

	/** 推荐的源 **/
	public double Price;
	/** 数据是否有效 0=无效 1=有效 **/
	public boolean IsActive;
	/** 是否为推荐源 **/
	public boolean IsRecommend;
	/** 推荐的源是否已收藏 **/
	public boolean IsCollectSource;
	/** 动态ID **/
	public int CircleId;
	/** 评论回复内容 **/
	public String ReplyText;
	/** 评论回复用户ID **/
	public int ReplyUserId;
	/** 评论回复用户类型 **/
	public int ReplyUserType;
	/** 评论回复时间 **/
	public String ReplyTime;
	/** 推荐的源的原始链接 **/
	public String SourceUrl;
	/** 动态发布时间 **/
	public String PostTime;
	/**
	 * Stays null when no images were parsed, so readers must check it before iterating.
	 */
	public List<DongCircleImageEntity> ImageList;
	/** 分享短链接 **/
	public String Link;

}
