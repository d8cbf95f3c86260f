/*
 * Public-field data holder for one listed comment: its text, author, post time, like count and
 * permission flags, with the comment it answers nested in BeCommentData.
 */
package com.dortavel.entity.toutiao;

public class ArticleCommentsListEntity {
    public String CommentContent;
    public String NickName;
    public long PostDate;
    public int ID;
    public int UserId;
    public int UserType;
    public int ZanCount;
    public boolean IsZan;
    public boolean IsDeleteAuthority;
    public ArticleBeCommentsEntity BeCommentData;

    public String tagName;
    public boolean isShowEmpty;
    public int UID;
}
