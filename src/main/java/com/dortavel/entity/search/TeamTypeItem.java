/*
 * Team category with name, id and icon, whose children are CategoryListItemGroupEntity entries.
 */
package com.dortavel.entity.search;

import java.util.List;

public class TeamTypeItem {
    public String TypeName;
    public int TypeId;
    public String TypeIcon;
    public List<CategoryListItemGroupEntity> ChildTypeList;
}
