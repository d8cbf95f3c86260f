/*
 * Groups a list of JsonGroupsEntity under one LocationName.
 */
package com.dortavel.entity.group;

import java.util.ArrayList;

public class JsonGroupsItemEntity {

    public String LocationName;

    public ArrayList<JsonGroupsEntity> GroupList;
}
