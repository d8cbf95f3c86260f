/*
 * Public-field page of comments, with a regular list and a hot list of ArticleCommentsListEntity,
 * plus PageSize.
 */
package com.dortavel.entity.toutiao;

import java.util.ArrayList;

public class ArticleCommentEntity {
    public ArrayList<ArticleCommentsListEntity> CommentsDicList;
    public ArrayList<ArticleCommentsListEntity> HotCommentsList;
    public int PageSize;
}
