/*
 * Holds an article page: topic, regular and hot reply lists, page and reply counts, source group,
 * ad lists and share info; it declares its own Status and Message rather than extending
 * BaseEntity.
 */
package com.dortavel.entity.circle;

import java.util.ArrayList;
import java.util.LinkedList;

public class JsonArticle {

	public int Status;
	public String Message;
	public ArticleTopicEntity Topic;
	public LinkedList<ArticleReplyEntity> CommentList;
	public LinkedList<ArticleReplyEntity> HotCommentList;
	public int TotalPage;
	public int ReplyNum;
	public int PraiseNum;
	public int FromGroupId;
    public String FromGroupName;
    public String CommunityEntryTips;
    public int FeedBackNum;
    public ArrayList<ArticleAdEntity> TopAdList;
    public ArrayList<ArticleAdEntity> DownAdList;
    public CommentShareInfoEntity ShareInfo;
}
