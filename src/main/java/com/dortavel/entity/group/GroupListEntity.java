/*
 * Holds a page size and two lists of GroupEntity, List and MyList.
 */
package com.dortavel.entity.group;

import java.util.List;

public class GroupListEntity {

    public int PageSize;

    public List<GroupEntity> List;
    public List<GroupEntity> MyList;

}
