/*
 * Holds one page of group posts along with paging and state values from the server.
 */
package com.dortavel.group.entity;

import java.util.List;

public class GroupDynamic {

    public int MaxDynamicId;
    public List<GroupDynamicEntity> List;
    public boolean IsDelete;
    public int TotalCount;
    public int PageSize;
    public boolean ShowJoin;
}
