/*
 * Holds one community card whose equality rests only on CommunityId; equals and hashCode ignore
 * every other field.
 */
package com.dortavel.circle.entity;

/**
 * 秀圈我的关注或推荐
 *
 */
public class AttentionCommunityEntity {
    public int CommunityId;
    public String CommunityName;
    public String ImageUrl;
    public int CommunityType;
    public int TopicCount; // 帖子数量
    public int AttentionCount; // 关注数量
    public int UpdateCount; // 今日话题数(昨日话题数)
    public String Description; // 描述
    public boolean hideBottomLine; // 是否隐藏底线
    public boolean IsTop; // 秀圈是否置顶

    public boolean IsCanPostSelect; // 秀圈district.isPostSelect

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check is used instead of instanceof, so ChildCommunityEntity,
        // ParentCommunityEntity and this base type never equal each other, even with one id.
        if (o == null || getClass() != o.getClass()) return false;
        AttentionCommunityEntity entitys = (AttentionCommunityEntity) o;
        if (CommunityId != entitys.CommunityId) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is the id itself, which matches equals.
        return CommunityId;
    }
}
