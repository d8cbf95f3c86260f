/*
 * Holds one page of ProjectSourceItem rows with its page size.
 */
package com.dortavel.personalcenter.entity;

import java.util.List;

public class ProjectSourceList {
    public int PageSize;
    public List<ProjectSourceItem> SourceList;
}
