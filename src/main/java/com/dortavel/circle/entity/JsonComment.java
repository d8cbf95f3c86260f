/*
 * Holds a full comment page, with the same field names as JsonArticle minus the ad lists, but
 * typed with CommentTopicEntity and CommentReplyEntity.
 */
package com.dortavel.circle.entity;

import java.util.LinkedList;

public class JsonComment {
    public int Status;
    public String Message;
    public String CommunityEntryTips;
    public CommentTopicEntity Topic;
    public LinkedList<CommentReplyEntity> CommentList;
    public LinkedList<CommentReplyEntity> HotCommentList;
    public CommentShareInfoEntity ShareInfo;
    public int PraiseNum;
    public int FeedBackNum;
    public int ReplyNum;
    public int FromGroupId;
    public String FromGroupName;
    public int TotalPage; // 分页总数
}
