/*
 * Holds a promotion image with full and thumbnail URLs and sizes.
 */
package com.dortavel.group.entity;

public class PromotionPic {
    public String ImageUrl;
    public int Width;
    public int Height;

    public int ThumbWidth;
    public int ThumbHeight;
    public String ThumbImageUrl;
}
