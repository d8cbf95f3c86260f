/*
 * One page of group search results with the page size.
 */
package com.dortavel.search.entity;

import java.util.List;

public class SearchGroupEntity {

    public int PageSize;
    public List<SearchGroupListEntity> List;

}
