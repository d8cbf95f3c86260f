/*
 * Holds a community card with collection and has-child flags; equality still goes by CommunityId
 * and exact class.
 */
package com.dortavel.circle.entity;

public class ChildCommunityEntity extends AttentionCommunityEntity {
    public boolean IsCollection; // 是否收藏
    public boolean HasChild; // 是否有下级 如果HasChild为true，跳入下级详情列表，否则跳入Topic详情列表，为false时ImageUrl可能为空值
}
