/*
 * Holds share card content: a title, a description, an image URL, a link and an image type.
 */
package com.dortavel.circle.entity;

public class CommentShareInfoEntity {
    public String Title;
    public String Desc;
    public String ImgUrl;
    public String Link;
    /**
     * 分享图片的类型，0普通图片，1表示二维码
     */
    public int PType;
}
