/*
 * Holds a RoleType, two manager count limits and a list of JsonGroupMemberEntity.
 */
package com.dortavel.entity.group;

import java.util.ArrayList;

public class JsonGroupMemberListEntity {

    public int RoleType;
    public int MaxSetManagerCount;
    public int MaxManagerCount;

    public ArrayList<JsonGroupMemberEntity> List;
}
