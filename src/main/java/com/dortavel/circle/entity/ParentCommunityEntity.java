/*
 * Holds a community card that can nest ChildCommunityEntity items; equality still goes by
 * CommunityId and exact class.
 */
package com.dortavel.circle.entity;

import java.util.ArrayList;

public class ParentCommunityEntity extends AttentionCommunityEntity {
    public boolean IsHot; // 是否热门
    public boolean HasChild; // 是否有下级 如果HasChild为true，跳入下级详情列表，否则跳入Topic详情列表，为false时ImageUrl可能为空值
    public ArrayList<ChildCommunityEntity> ChildList;
}
