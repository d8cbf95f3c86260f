/*
 * Holds the head post of an article thread: subject, author, text, images, board and project, and
 * reply permission.
 */
package com.dortavel.circle.entity;

/**
 * 文章Topic
 *
 */
public class ArticleTopicEntity {
    public String Subject;
    public String UserFace;
    public int UserId;
    public String UserName;
    public String PostTime;
    public int CommentId;
    public String Detail;
    public int ReplyId;
    public boolean IsChoice;
    public String ProjectName;
    public int BoardId;
    /**
     * IsCanReply is a boolean here, while the reply entities hold it as an int.
     */
    public boolean IsCanReply;
    public String IMAccount;
    public int  ProjectId;
    public String ImageUrl;
    public String UserType;
    public String ImageType;
    /**
     * 0：表示评论内容发在文章中，1：表示评论内容发在评论中
     */
    public int ShowType;
}
