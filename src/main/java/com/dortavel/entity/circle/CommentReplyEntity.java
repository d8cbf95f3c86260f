package com.dortavel.entity.circle;

/**
 * Reply under a JsonComment topic; IsCanReply is an int code, not a boolean.
 */
public class CommentReplyEntity {
	public String Detail;// 帖子详情-1
	public String UserName;// -昵称-1
	public String UserFace;// 用户头像-1
	public String ImageType;// -图片类型-1
	public String ImageUrl;// 图片地址-1
	public int PraiseNum;// 点赞数-1
	public int UserId;// -用户ID-1
	public String PostTime;// -回复时间-1
	public int ProjectId;// -楼盘id-
	public int CommentId;// --
	public int ShowType;// 显示类型（2）
	public int BoardId;// -楼盘id-
	public String ProjectName;// -楼盘名-
	public boolean IsChoice;
	public String UserType;
	public int ReplyCommentId;//帖子id
	public int IsCanReply;
	public String IMAccount;
	public String QuoteDetail;
}
