/*
 * Holds one community entry identified by CommunityId alone, so equality and hashing ignore names,
 * counts and flags.
 */
package com.dortavel.entity.circle;

public class AttentionCommunityEntity {
    public int CommunityId;
    public String CommunityName;
    public int CommunityType;//0普通请求 1业主贴 2淘招租列表 3出租房源列表 4出售房源列表 101二级列表
    public String ImageUrl;
    public String Description;
    public int TopicCount;
    public int AttentionCount;
    public boolean IsCanPostSelect;  //是否能发帖
    public boolean hideBottomLine;
    public boolean IsTop; //是否置顶 标题有没有选择置顶
    public int UpdateCount;//已关注社区专用

    /**
     * Uses getClass, so a ChildCommunityEntity or ParentCommunityEntity never equals a plain
     * entry, even with the same CommunityId.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AttentionCommunityEntity that = (AttentionCommunityEntity) o;
        return CommunityId == that.CommunityId;

    }

    /**
     * Returns CommunityId so equal entries share a hash, as HashSet and HashMap need.
     */
    @Override
    public int hashCode() {
        return CommunityId;
    }
}
