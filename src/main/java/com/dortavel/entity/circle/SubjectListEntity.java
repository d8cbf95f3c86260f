/*
 * Public-field data holder for one feed list item, carrying author profile, community, tag,
 * counts, image and link fields.
 */
package com.dortavel.entity.circle;

import java.util.List;

public class SubjectListEntity {

    public int UserId ;
    public int TopicCount ;
    public String Subject ;
    public boolean IsLast ;
    public boolean IsHot;
    public int TagId ;
    public String UserName ;
    public int UserType ;
    public int FansCount ;
    public String ReplyTime ;
    public int SubjectType ;
    public String UserDesc ;
    public int ReplyCount ;
    public boolean IsChoice;
    public int IconType ;
    public boolean IsVip ;
    public boolean IsTalent ;
    public String Description;
    public int BrowseCount ;  //浏览量
    /**
     * Item kind codes 0 to 3. They are static, so they are not per-instance data, and nothing in
     * this class compares a field against them.
     */
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_WENWEN = 1;
    public static final int TYPE_WENWEN_ANSWER = 2;
    public static final int TYPE_ARTICAL = 3;
    public String UserFace ;
    public String PostTime;
    public String TalentName;
    public String TagName;
    public String LocationName;
    public int CommunityId ;
    public String CommunityName ;
    public String ImageUrl ;
    public int Id ;
    public String Title ;
    public String LinkUrl ;
    public boolean HasImage ;
    /**
     * List of icon URLs; null until something assigns it.
     */
    public List<String> IconUrlList;
    public int AttentionCount  ;
    public int CommunityType ;
    public String Prefix ;
    public String NeteaseId ;
}
