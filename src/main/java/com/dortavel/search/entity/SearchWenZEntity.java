/*
 * Describes one article result with its target and link, the shown user's details, title and
 * publish date, view and comment counts, and attached icons.
 */
package com.dortavel.search.entity;

import java.util.List;

public class SearchWenZEntity{

    public int TargetId;
    public int IconsType;
    public int ShowUserid;
    public String ShowUsername;
    public String PubUserJob;
    public int MarkType;
    public String Title;
    public String PubDate;
    public int ViewCount;
    public int Comments;
    public String TargetUrl;
    public int TargetLinkType;
    public List<SearchIconsUrlEntity> Icons;

}
