/*
 * Holds a page of GroupEntity items with its Pagesize, which is spelled differently from PageSize
 * elsewhere.
 */
package com.dortavel.circle.entity;

import com.dortavel.group.entity.GroupEntity;

import java.util.ArrayList;

public class CommunityChatInfoEntity {
    public int Pagesize;
    public ArrayList<GroupEntity> List;
}
