/*
 * A search category entry with text and a description. AdsType holds a numeric code, and the
 * SEARCHTYPE constants name codes 1 to 7, from finding users to teams.
 */
package com.dortavel.search.entity;

public class SearchTypeEntity {

    public static final int SEARCHTYPE_FINDUSER = 1;//找人
    public static final int SEARCHTYPE_GROUP = 2;//群聊
    public static final int SEARCHTYPE_TOPIC = 3;//话题
    public static final int SEARCHTYPE_DONG = 4;//房源楼盘
    public static final int SEARCHTYPE_NEWHOUSE = 5;//新房项目相关
    public static final int SEARCHTYPE_SECONDEHANDHOUSE = 6;
    public static final int SEARCHTYPE_TEAM = 7;

    public int AdsType;
    public String AdsText;
    public String AdsDesc;
}
