/*
 * Holds a community or project entry for an area list, sortable by Prefix.
 */
package com.dortavel.entity.circle;

public class AreaCommunityEntity implements Comparable {
    public static final int TOPIC_LOAD_TYPE = 0;
    public static final int COMMUNITY_LOAD_TYPE = 1;

    public int ProjectType;  //1 表示社区 2 表示楼盘
    public String ProjectId;//楼盘id 社区id
    public String ProjectName;
    public String Prefix;//首字母
    public String PinYin;
    public boolean IsCollection;//是否收藏
    public String BoardId;//话题社区id

    /**
     * Compares Prefix strings by char code, so "A" sorts before "B" and "Z" before "a"; both
     * Prefix values must be non-null and the argument must be an AreaCommunityEntity.
     */
    @Override
    public int compareTo(Object another) {
        return Prefix.compareTo(((AreaCommunityEntity) another).Prefix);
    }
}
