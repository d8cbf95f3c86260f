/*
 * Holds a comment page: topic, regular and hot reply lists, page, reply and praise counts, source
 * group and share info, with its own Status and Message.
 */
package com.dortavel.entity.circle;

import java.util.LinkedList;

public class JsonComment {

	public int Status;
	public String Message;
	public CommentTopicEntity Topic;
	public LinkedList<CommentReplyEntity> CommentList;
	public LinkedList<CommentReplyEntity> HotCommentList;
	public int TotalPage;
	public int ReplyNum;
	public int PraiseNum;
	public int FromGroupId;
    public String FromGroupName;
    public String CommunityEntryTips;
    public int FeedBackNum;
    public CommentShareInfoEntity ShareInfo;
}
