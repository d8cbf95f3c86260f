/*
 * Plain public-field record, nested in ArticleCommentsListEntity as BeCommentData, with no
 * behavior.
 */
package com.dortavel.dongcircle.entity;

public class ArticleBeCommentsEntity {

  public String CommentContent;
  public int ID;
  public boolean IsActive;
  public String NickName;
  public long PostDate;
  public int UID;
}
