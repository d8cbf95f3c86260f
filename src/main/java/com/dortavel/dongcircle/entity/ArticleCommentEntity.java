/*
 * One page of comment data: two lists of ArticleCommentsListEntity plus a PageSize value.
 */
package com.dortavel.dongcircle.entity;

import java.util.ArrayList;

public class ArticleCommentEntity {

  public ArrayList<ArticleCommentsListEntity> HotCommentsList;
  public ArrayList<ArticleCommentsListEntity> CommentsDicList;
  public int PageSize;
}
