/*
 * One page of grab-history items with a PageSize next-page indicator.
 */
package com.dortavel.entity;

import java.util.List;

public class HouseRobHistoryEntity
{
    public int                                   PageSize;//是否还有下一页
    public List<HouseRobHistoryItemEntity> List;
}
