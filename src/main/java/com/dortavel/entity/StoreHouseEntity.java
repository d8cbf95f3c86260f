/*
 * Holds one page of StoreHouseItemEntity results plus the integer PageSize.
 */
package com.dortavel.entity;

import java.util.List;

public class StoreHouseEntity {
    public List<StoreHouseItemEntity> List;
    public int PageSize;
}
