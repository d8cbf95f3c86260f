package com.dortavel.entity;

/**
 * 该实体类是用于获取关注用户的东圈列表
 * 
 */
public class DongCircleCommentEntity {
	/**
	 * 用户ID
	 */
	public int ReplyUserId;
	/**
	 * 用户类型 0：本地 ； 1：自有经纪人 ； 2：房天下经纪人
	 **/
	public int ReplyUserType;
	/**
	 * IM聊天UID
	 **/
	public String UID;
	/**
	 * 评论内容
	 **/
	public String ReplyText;
	/**
	 * 回复时间
	 **/
	public String ReplyTime;
	/**
	 * 回复人头像
	 **/
	public String PhotoUrl;
	/**
	 * 回复人昵称
	 **/
	public String ReplyNickname;
	/**
	 * 回复的人
	 **/
	public String BeReplyNickname;
	/**
	 * 被回复评论人用户ID
	 **/
	public int BeReplyUserId;
	/**
	 * 被回复人用户类型（UserType）：0：本地 ； 1：自有经纪人 ； 2：房天下经纪人
	 **/
	public int BeReplyUserType;
	/**
	 * 评论ID
	 **/
	public int ReplyId;

}
