/*
 * Holds one recommendation category with its community count and list.
 */
package com.dortavel.entity.circle;

import java.util.List;

public class RecommendEntity {
	public int CategoryId;
	public String CategoryName;
	public int CommunityCount;
	public List<RecommendCommunityEntity> CommunityList;
}
