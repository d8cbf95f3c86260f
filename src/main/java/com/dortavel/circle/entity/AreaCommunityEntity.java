/*
 * Holds one project entry and sorts entries by their Prefix string.
 */
package com.dortavel.circle.entity;

public class AreaCommunityEntity implements Comparable {
    public String ProjectId;
    public String ProjectName;
    public String Prefix;// 首字符
    public int ProjectType;
    public boolean IsCollection;
    public String PinYin;

    public String BoardId;

    public static final int TOPIC_LOAD_TYPE = 0;
    public static final int COMMUNITY_LOAD_TYPE = 1;

    @Override
    public int compareTo(Object another) {
        // The raw argument is cast, so any other type throws ClassCastException, and a null Prefix
        // on either side throws NullPointerException.
        return Prefix.compareTo(((AreaCommunityEntity) another).Prefix);
    }
}
