package com.dortavel.entity;

/**
 * 邀请好友实体类
 * 
 */
public class InviteFriendEntity {
	/**
	 * 累计邀请时间
	 */
	public long LastInviteDate;
	/**
	 * 邀请用户ID
	 */
	public int InviteUserId;
	/**
	 * 是否同意处理 0 不同意处理 1 同意
	 **/
	public boolean IsAgree;
	/**
	 * 0 本地用户 1 自有经纪人用户 2 房天下经纪人用户
	 **/
	public int InviteUserType;
	/**
	 * 邀请用户头像
	 **/
	public String InviteUserPhoto;
	/**
	 * 邀请ID
	 **/
	public int InviteId;
	/**
	 * 邀请留言
	 **/
	public String LeaveMsg;
	/**
	 * 邀请UID
	 **/
	public String UID;
	/**
	 * 邀请名称
	 **/
	public String InviteName;
	/**
	 * Defaults to 0. LastInviteDate above is a long, not a date string.
	 */
	public int InviteCount;


}
