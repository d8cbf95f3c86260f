/*
 * Bundles attention, choice and categorized recommendation lists with ads and two counts; the
 * lists use three different element types.
 */
package com.dortavel.circle.entity;

import com.dortavel.entity.AdEntity;

import java.util.List;

public class RecommendHomeEntity {
    public int CommunityCount;
    public int CategoryPageSize;
    public List<AttentionCommunityEntity> AttentionList;
    public List<RecommendCommunityEntity> ChoiceList;
    public List<RecommendEntity> RecommendList;
    public List<AdEntity> AdList;
}
