/*
 * Adds a has-child flag, a hot flag and the child community list to a community entry.
 */
package com.dortavel.entity.circle;

import java.util.ArrayList;

public class ParentCommunityEntity extends AttentionCommunityEntity {
    public boolean HasChild; //有子集（显示三角号）
    public boolean IsHot; //是否热门（显示热门）
    public ArrayList<ChildCommunityEntity> ChildList;
}
