/*
 * One page of group posts: paging numbers, flags and a list of GroupDynamicEntity items.
 */
package com.dortavel.entity.group;

import java.util.List;

public class GroupDynamic {

    public int PageSize;
    public int MaxDynamicId;
    public int TotalCount;
    public boolean IsDelete;

    public boolean ShowJoin;   //是否显示加入
    public List<GroupDynamicEntity> List;

}
