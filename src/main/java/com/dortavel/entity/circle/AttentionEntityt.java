package com.dortavel.entity.circle;

public class AttentionEntityt {
	public int UserId;// 用户id()
	public String UserName;// 用户头名称()
	public String UserFace;// 用户头像地址()
	public int FansCount;// 粉丝个数()
	public int AttentionStatus;// 关注状态(1：未关注  0：已关注)  
	public String JobText;// 认证文本   
	public boolean IsVip;// 认证状态
	public String UserDesc;
	public String NeteaseId;
	/**
	 * UserType is an int code here; ArticleReplyEntity keeps UserType as String.
	 */
	public int UserType;//1 普通用户 2 认证经纪人
	public boolean IsTalent;
}
