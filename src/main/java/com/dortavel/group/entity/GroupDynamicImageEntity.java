package com.dortavel.group.entity;

/**
 * No equals override, so instances compare by reference only.
 */
public class GroupDynamicImageEntity
{
    public String BigImageUrl;
    public String ImageUrl;
    public int Width;
    public int Height;
    public String ThumbImageUrl;

}
