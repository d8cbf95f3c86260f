/*
 * Holds a page size, message, status and a list of location-grouped items.
 */
package com.dortavel.entity.group;

import java.util.ArrayList;

public class JsonGroupsListEntity {

    public int PageSize;
    public String Message;
    public int Status;

    public ArrayList<JsonGroupsItemEntity> List;
}
