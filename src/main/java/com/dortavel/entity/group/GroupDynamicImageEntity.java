/*
 * Holds one post image's size and its full, large and thumbnail URLs.
 */
package com.dortavel.entity.group;

public class GroupDynamicImageEntity {

    public int Width;
    public String ImageUrl;
    public String BigImageUrl;
    public int Height;
    public String ThumbImageUrl;
}
