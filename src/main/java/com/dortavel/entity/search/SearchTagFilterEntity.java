/*
 * Results for one filter tag: tag id, type and name, page size, a project card and articles.
 */
package com.dortavel.entity.search;

import java.util.List;

public class SearchTagFilterEntity {
    public int TagId;
    public int TagType;
    public String TagName;
    public int PageSize;
    public SearchProjectEntity Project;
    public List<SearchWenZEntity> ArticleList;
}
