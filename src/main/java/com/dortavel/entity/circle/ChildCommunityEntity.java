/*
 * Adds collection and has-child flags; equality stays CommunityId plus exact class.
 */
package com.dortavel.entity.circle;

public class ChildCommunityEntity extends AttentionCommunityEntity {
    public boolean IsCollection;  //是否收藏
    public boolean HasChild;  //有三级列表
}
