/*
 * Public fields, no logic: a group's id, name, image, page size and file entries.
 */
package com.dortavel.group.entity;

import java.util.List;

public class GroupFileDownLoadEntity {

    public int GroupId;
    public String GroupName;
    public String GroupImage;
    public int PageSize;
    public List<GroupFileDownLoadInfoEntity> List;
}
