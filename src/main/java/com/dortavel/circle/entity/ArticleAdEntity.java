/*
 * Holds an id plus the image URL and link URL of one ad.
 */
package com.dortavel.circle.entity;

/**
 * 文章广告
 */
public class ArticleAdEntity {
    public int Id;
    public String ImgUrl;
    public String LinkUrl;
}
