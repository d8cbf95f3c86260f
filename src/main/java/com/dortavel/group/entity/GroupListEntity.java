/*
 * Holds the user's own groups and a general group list, plus the page size.
 */
package com.dortavel.group.entity;

import java.util.List;

public class GroupListEntity {
    public List<GroupEntity> MyList;
    public List<GroupEntity> List;
    public int PageSize;
}
