/*
 * Holds a recommendation category with its id, name, count and community list.
 */
package com.dortavel.circle.entity;

import java.util.List;

public class RecommendEntity {
    public int CategoryId;
    public String CategoryName;
    public int CommunityCount;
    public List<RecommendCommunityEntity> CommunityList;
}
