/*
 * Thumbnail and large image URLs, with constants naming their JSON keys.
 */
package com.dortavel.entity;

public class JsonOpenHouseImages
{
    public static final String THUMBIMAGE = "ThumbImage";
    public static final String BIGIMAGE = "BigImage";

    public String BigImage;
    public String ThumbImage;
}
