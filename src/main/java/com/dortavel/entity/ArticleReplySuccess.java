package com.dortavel.entity;

/**
 * 
 * @ClassName: ArticleReplySuccess.java
 * @Description: 回复评论成功的返回数据
 */
public class ArticleReplySuccess {
}
