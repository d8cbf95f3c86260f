/*
 * One list row type shared by several kinds of content. Posts, questions, answers and articles use
 * the subject, user and count fields. Community rows also fill the attention and topic counts and
 * the community type, name and id. News rows fill the summary, prefix, title and link. SubjectType
 * tells the kinds apart using the TYPE_ constants below.
 */
package com.dortavel.circle.entity;

import java.util.List;

public class SubjectListEntity {

    /**
     * Values for SubjectType; for example, a row with SubjectType 2 is an answer to a question.
     */
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_WENWEN = 1;
    public static final int TYPE_WENWEN_ANSWER = 2;
    public static final int TYPE_ARTICAL = 3;

    public int Id;
    public String Subject;
    public String PostTime;
    public String TagName;
    public int TagId;
    public int ReplyCount;//帖子回复数
    public String UserName;
    public String UserFace;
    public int IconType;
    public int BrowseCount;//浏览数
    public int UserType;
    public boolean IsHot;
    public boolean IsChoice;
    public boolean HasImage;
    public boolean IsLast;
    public String ImageUrl;
    public String NeteaseId;
    public int FansCount;
    public boolean IsVip;
    public boolean IsTalent;
    public String TalentName;

    public int SubjectType;        //帖子类型 0帖子, 1是问问，2是问问回答, 3是文章


    //楼盘字段
    public int AttentionCount;  //楼盘关注数
    public int TopicCount;       //楼盘帖子数

    public List<String> IconUrlList;

    //资讯字段
    public String Description;    //资讯摘要
    public String Prefix;         //资讯名前缀
    public String Title;          //资讯标题
    public String LinkUrl;        //资讯链接

    public int CommunityType;   //楼盘分类
    public String CommunityName;    //楼盘名
    public int CommunityId;         //楼盘id

    public int UserId;             //用户id
    public String LocationName;
    public String ReplyTime;
    public String UserDesc;



}
