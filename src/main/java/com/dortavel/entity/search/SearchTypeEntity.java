/*
 * One search category entry from the ads word list, with a code, text and description.
 */
package com.dortavel.entity.search;

public class SearchTypeEntity {

    /**
     * Category codes 1 to 7, from finding people to teams, each labelled by its trailing comment.
     */
    public static final int SEARCHTYPE_FINDUSER = 1;            //找人
    public static final int SEARCHTYPE_GROUP = 2;               //圈子
    public static final int SEARCHTYPE_TOPIC = 3;               //话题
    public static final int SEARCHTYPE_DONG = 4;                //动态
    public static final int SEARCHTYPE_NEWHOUSE = 5;            //新房
    public static final int SEARCHTYPE_SECONDEHANDHOUSE = 6;     //二手房
    public static final int SEARCHTYPE_TEAM = 7;     //团队

    public int AdsType;
    public String AdsText;
    public String AdsDesc;
}
