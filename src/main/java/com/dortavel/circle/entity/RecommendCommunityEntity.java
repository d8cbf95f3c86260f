/*
 * Holds a recommended community card with collect and check flags; equality and hash use only
 * CommunityId, the same rule as AttentionCommunityEntity.
 */
package com.dortavel.circle.entity;

public class RecommendCommunityEntity {
    public int CommunityId;
    public String CommunityName;
    public String ImageUrl;
    public int CommunityType;
    public int TopicCount; // 帖子数量
    public int AttentionCount; // 关注数量
    public String Description; // 描述
    public boolean hideBottomLine; // 是否隐藏底线
    public boolean isCollect; // 判断是否已收藏
    public boolean isCanCheck; // 是否可以check按钮

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means it never equals an AttentionCommunityEntity, even with the same
        // CommunityId.
        if (o == null || getClass() != o.getClass()) return false;
        RecommendCommunityEntity entitys = (RecommendCommunityEntity) o;
        if (CommunityId != entitys.CommunityId) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The id serves as the hash, consistent with equals.
        return CommunityId;
    }
}
