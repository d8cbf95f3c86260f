package com.dortavel.entity;

/**
 * Thumbnail width and height read 0 until set; both URLs start null.
 */
public class Chat_Img {
    public String thumbnail;// string true 缩略图
    public int thumbnailHeight;// int true 缩略图高度
    public int thumbnailWidth;// int true 缩略图宽度
    public String original;// string true 原图
}
