/*
 * A team category with a name, icon and id, holding its group subcategories.
 */
package com.dortavel.search.entity;

import java.util.List;

public class TeamTypeItem {

    public String TypeName;
    public String TypeIcon;
    public int TypeId;
    public List<CategoryListItemGroupEntity> ChildTypeList;

}
