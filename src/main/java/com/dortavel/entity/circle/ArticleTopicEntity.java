/*
 * Holds an article topic's header data: subject, author, image, project and board ids, posting
 * time, reply and chat settings, and share summary.
 */
package com.dortavel.entity.circle;

public class ArticleTopicEntity {

	public String Subject;
	public String UserName;
	public String UserFace;
	public String ImageUrl;
	public String ImageType;
	public int ProjectId;
	public String ProjectName;
	public String PostTime;
	public String Detail;
	public int BoardId;
	public int ReplyId;
	public boolean IsCanReply;
    public String IMAccount;
	public int UserId;
	public int CommentId;
	public int ShowType; // 显示类型（6）
	public boolean IsChoice;//是否选中
	public String UserType;
	public String ShareSummary;
	public String TalentName;

}
