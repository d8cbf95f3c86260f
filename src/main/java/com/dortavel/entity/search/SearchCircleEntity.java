/*
 * Page of circle results: page size and AttentionCommunityEntity items.
 */
package com.dortavel.entity.search;

import com.dortavel.entity.circle.AttentionCommunityEntity;

import java.util.List;

public class SearchCircleEntity {
    public int PageSize;
    public List<AttentionCommunityEntity> List;
}
