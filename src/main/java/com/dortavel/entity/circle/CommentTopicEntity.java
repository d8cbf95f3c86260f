/*
 * Holds a comment topic's header: author, subject, text, image, project and board ids, reply
 * settings, and whether it is a project evaluation.
 */
package com.dortavel.entity.circle;

public class CommentTopicEntity {
	public String UserName;
	public String UserFace;
	public String Subject;
	public String Detail;
	public String ImageUrl;
	public String ImageType;
	public String PostTime;
	public String ProjectName;
	public int UserId;
	public int ReplyId;
	public int BoardId;
	public int ProjectId;
	public boolean IsCanReply;
    public String IMAccount;
	public int CommentId;
	public int ShowType; // 显示类型（5）
	public boolean IsChoice;//是否云顶
	public boolean IsHouseEvaluate;  //是否是楼盘点评（antry=10）
	public String UserType;
}
