/*
 * Holds a list of SearchWenZEntity results with two integer counts, PageSize and MyCollectCount.
 */
package com.dortavel.entity;

import com.dortavel.entity.search.SearchWenZEntity;

import java.util.List;

/**
 * 专题数据汇总
 */

public class SubjectDataEntity {
    public int PageSize;
    public int MyCollectCount;
    public List<SearchWenZEntity> ResultList;
}
