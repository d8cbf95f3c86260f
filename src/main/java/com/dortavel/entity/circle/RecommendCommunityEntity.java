/*
 * Holds one recommended community identified by CommunityId alone; flags such as isCanCheck,
 * isCollect and hideBottomLine do not affect equality.
 */
package com.dortavel.entity.circle;

public class RecommendCommunityEntity {
	public int CommunityId;
	public int CommunityType;  //0普通请求 1业主贴 2淘招租列表 3出租房源列表 4出售房源列表
	public String CommunityName;
	public String ImageUrl;
	public String Description;
	public int TopicCount;
	public int AttentionCount;
	public boolean isCanCheck;  //是否可以选中
	public boolean isCollect;
	public boolean hideBottomLine;

    /**
     * Requires the exact same class and equal CommunityId; null gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecommendCommunityEntity that = (RecommendCommunityEntity) o;
        return CommunityId == that.CommunityId;

    }

    /**
     * Returns CommunityId, consistent with equals for HashSet and HashMap use.
     */
    @Override
    public int hashCode() {
        return CommunityId;
    }
}
