/*
 * Public-field data holder that ArticleCommentsListEntity nests as BeCommentData, with a comment's
 * text, nickname, ids and post time.
 */
package com.dortavel.entity.toutiao;

public class ArticleBeCommentsEntity {
    public String CommentContent;
    public int ID;
    public boolean IsActive;
    public String NickName;
    public long PostDate;
    public int UID;
    public int UserId;
    public int UserType;
}
