/*
 * Holds a page size, status, message and a flat list of JsonGroupsEntity.
 */
package com.dortavel.entity.group;

import java.util.ArrayList;

public class JsonGroupsHotListEntity {

    public int PageSize;
    public int Status;
    public String Message;

    public ArrayList<JsonGroupsEntity> List;
}
