/*
 * Page of article results with page size, related tags and SearchWenZEntity items.
 */
package com.dortavel.entity.search;

import java.util.List;

public class SearchWenZDataEntity {
    public int PageSize;
    public List<SearchTagEntity> TagList;
    public List<SearchWenZEntity> List;
}
