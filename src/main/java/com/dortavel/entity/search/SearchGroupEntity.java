/*
 * Page of group search results: page size and SearchGroupListEntity items.
 */
package com.dortavel.entity.search;

import java.util.List;

public class SearchGroupEntity {
    public int PageSize;
    public List<SearchGroupListEntity> List;
}
