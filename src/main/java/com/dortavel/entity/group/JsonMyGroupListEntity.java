/*
 * Holds two GroupEntity lists, CreatedList and JoinedList, each null until assigned.
 */
package com.dortavel.entity.group;

import java.util.ArrayList;

public class JsonMyGroupListEntity {

    public ArrayList<GroupEntity> CreatedList;
    public ArrayList<GroupEntity> JoinedList;

}
