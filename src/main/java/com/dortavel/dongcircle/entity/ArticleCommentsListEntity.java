/*
 * Public-field record for one comment entry, carrying author, text, post time, IsZan and ZanCount,
 * and a nested BeCommentData record; it has no methods.
 */
package com.dortavel.dongcircle.entity;

public class ArticleCommentsListEntity {
  public ArticleBeCommentsEntity  BeCommentData;
  public int       ID;
  public boolean     IsDeleteAuthority;
  public String    NickName;
  public String    CommentContent;
  public long      PostDate;
  public int       UID;
  public boolean     IsZan;
  public int       ZanCount;
  public String    tagName;
  public boolean   isShowEmpty;
}
