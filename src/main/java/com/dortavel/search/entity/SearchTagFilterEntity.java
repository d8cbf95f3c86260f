/*
 * Results filtered by one tag: the tag's id, name and type, a project summary, its articles and
 * the page size.
 */
package com.dortavel.search.entity;

import java.util.List;

public class SearchTagFilterEntity {

    public SearchProjectEntity Project;
    public int PageSize;
    public int TagId;
    public String TagName;
    public int TagType;
    public List<SearchWenZEntity> ArticleList;

}
