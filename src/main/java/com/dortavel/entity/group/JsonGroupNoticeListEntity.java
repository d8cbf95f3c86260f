/*
 * Holds a total count, a page size and a list of notices.
 */
package com.dortavel.entity.group;

import java.util.ArrayList;

public class JsonGroupNoticeListEntity {

    public int TotalCount;
    public int PageSize;

    public ArrayList<JsonGroupNoticeEntity> List;
}
