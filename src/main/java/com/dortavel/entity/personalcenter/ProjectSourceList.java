/*
 * Page of property listings: page size plus ProjectSourceItem entries in SourceList.
 */
package com.dortavel.entity.personalcenter;

import java.util.List;

public class ProjectSourceList {
    public int PageSize;
    public List<ProjectSourceItem> SourceList;
}
