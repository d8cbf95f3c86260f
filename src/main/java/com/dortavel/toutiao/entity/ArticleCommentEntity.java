/*
 * Groups two lists of ArticleCommentsListEntity with a page size; no methods.
 */
package com.dortavel.toutiao.entity;

import java.util.ArrayList;

public class ArticleCommentEntity {

    public ArrayList<ArticleCommentsListEntity> CommentsDicList;
    public ArrayList<ArticleCommentsListEntity> HotCommentsList;
    public int PageSize;

}
