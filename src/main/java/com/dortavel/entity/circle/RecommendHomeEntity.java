/*
 * Holds the recommend home data: ads, chosen communities, category page size, community count,
 * recommendation categories and followed communities.
 */
package com.dortavel.entity.circle;

import com.dortavel.entity.AdEntity;

import java.util.List;

public class RecommendHomeEntity {
	public List<AdEntity> AdList;
	public List<RecommendCommunityEntity> ChoiceList;
	public int CategoryPageSize;
	public int CommunityCount;
	public List<RecommendEntity> RecommendList;
	public List<AttentionCommunityEntity> AttentionList;
}
