/*
 * One page of article results together with the matching tags.
 */
package com.dortavel.search.entity;

import java.util.List;

/**
 * @describe 文章搜索结果
 */

public class SearchWenZDataEntity {

    public int PageSize;
    public List<SearchTagEntity> TagList;
    public List<SearchWenZEntity> List;


}
