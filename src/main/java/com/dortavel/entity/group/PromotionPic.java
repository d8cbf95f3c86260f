/*
 * Holds an activity image's full and thumbnail URLs, with the width and height of each.
 */
package com.dortavel.entity.group;

/**
 * 活动图片实体类
 */
public class PromotionPic {

    public int ThumbHeight;
    public String ThumbImageUrl;
    public int Width;
    public int ThumbWidth;
    public int Height;
    public String ImageUrl;
}
