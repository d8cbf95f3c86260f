/*
 * Plain holder of public fields with no methods; BeCommentData nests an ArticleBeCommentsEntity,
 * and several other fields repeat that class's names and types.
 */
package com.dortavel.toutiao.entity;

public class ArticleCommentsListEntity {


    public ArticleBeCommentsEntity BeCommentData;
    public String CommentContent;
    public int ID;
    public boolean IsDeleteAuthority;
    public boolean IsZan;
    public String NickName;
    public long PostDate;
    public int UID;
    public String tagName;
    public int UserId;
    public int UserType;
    public int ZanCount;

    public boolean isShowEmpty;
}
