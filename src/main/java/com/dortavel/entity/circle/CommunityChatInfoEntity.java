/*
 * Holds a page of chat groups with its page size.
 */
package com.dortavel.entity.circle;

import com.dortavel.entity.group.GroupEntity;

import java.util.ArrayList;

public class CommunityChatInfoEntity {

    public ArrayList<GroupEntity> List;
    public int Pagesize;
}
