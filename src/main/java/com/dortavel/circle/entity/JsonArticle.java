/*
 * Holds a full article page: head topic, comment and hot-comment lists, share info, counters, ad
 * lists and source group, with its own Status and Message rather than BaseEntity's.
 */
package com.dortavel.circle.entity;

import java.util.ArrayList;
import java.util.LinkedList;

public class JsonArticle {
    public String CommunityEntryTips;
    public ArticleTopicEntity Topic;
    public LinkedList<ArticleReplyEntity> CommentList;
    public LinkedList<ArticleReplyEntity> HotCommentList;
    public CommentShareInfoEntity ShareInfo;
    public int PraiseNum;
    public int FeedBackNum;
    public int ReplyNum;
    public ArrayList<ArticleAdEntity> TopAdList;
    public ArrayList<ArticleAdEntity> DownAdList;
    /**
     * Reads 0 when unset, since int fields default to 0.
     */
    public int FromGroupId;
    public String FromGroupName;
    public int Status;
    public String Message;
    public int TotalPage; // 分页总数
}
