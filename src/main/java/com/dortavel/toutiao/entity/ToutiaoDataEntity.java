/*
 * Holds one page of SearchWenZEntity items alongside a page size.
 */
package com.dortavel.toutiao.entity;

import com.dortavel.search.entity.SearchWenZEntity;

import java.util.List;

public class ToutiaoDataEntity {

    public List<SearchWenZEntity> List;
    public int PageSize;
}
