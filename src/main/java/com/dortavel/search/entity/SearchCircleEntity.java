/*
 * One page of circle search results, held as AttentionCommunityEntity items, with the page size.
 */
package com.dortavel.search.entity;

import com.dortavel.circle.entity.AttentionCommunityEntity;

import java.util.List;

public class SearchCircleEntity {

    public int PageSize;
    public List<AttentionCommunityEntity> List;

}
