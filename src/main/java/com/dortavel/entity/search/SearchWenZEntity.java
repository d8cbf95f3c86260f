/*
 * One article-style search entry: counts, link, title, publish date and job, target id and link
 * type, shown user, icons, and mark and icon type codes.
 */
package com.dortavel.entity.search;

import java.util.List;

public class SearchWenZEntity {
    public int Comments;
    public int ViewCount;
    public String TargetUrl;
    public String Title;
    public String PubDate;
    public String PubUserJob;
    public int TargetId;
    public int TargetLinkType;
    public int ShowUserid;
    public String ShowUsername;
    public List<SearchIconsUrlEntity> Icons;
    public int MarkType;
    public int IconsType;

}
