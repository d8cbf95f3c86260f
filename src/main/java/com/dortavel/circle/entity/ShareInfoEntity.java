/*
 * Holds the title, description, link and image URL used to share a piece of content.
 */
package com.dortavel.circle.entity;

public class ShareInfoEntity {

    public String Title;
    public String Desc;
    public String Link;
    public String ImgUrl;
}
