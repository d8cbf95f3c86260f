/*
 * Public-field page of results: a PageSize and a list of SearchWenZEntity items.
 */
package com.dortavel.entity.toutiao;

import com.dortavel.entity.search.SearchWenZEntity;

import java.util.List;

public class ToutiaoDataEntity {
    public int PageSize;
    public List<SearchWenZEntity> List;
}
