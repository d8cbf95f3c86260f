/*
 * Holds the head post of a comment thread; it has the same fields as ArticleTopicEntity plus
 * IsHouseEvaluate.
 */
package com.dortavel.circle.entity;

/**
 * 评论Topic
 */
public class CommentTopicEntity {
    public String Subject;
    public String UserFace;
    public int UserId;
    public String UserName;
    /**
     * The post time is kept as a string, so no date parsing happens in this class.
     */
    public String PostTime;
    public int CommentId;
    public String Detail;
    public int ReplyId;
    public boolean IsChoice;
    public String ProjectName;
    public int BoardId;
    /**
     * IsCanReply is a boolean here, unlike the int IsCanReply of CommentReplyEntity.
     */
    public boolean IsCanReply;
    public boolean IsHouseEvaluate;
    public String IMAccount;
    public int  ProjectId;
    public String ImageUrl;
    // UserType – 表示用户角色 Employee – 表示的是中介，Custom——表示普通用户
    public String UserType;
    public String ImageType;
    /**
     * 0：表示评论内容发在文章中，1：表示评论内容发在评论中
     */
    public int ShowType;
}
