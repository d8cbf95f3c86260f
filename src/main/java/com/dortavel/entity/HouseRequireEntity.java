/*
 * One page of demand items plus two server message strings; PageSize signals whether another page
 * follows.
 */
package com.dortavel.entity;

import java.util.List;

public class HouseRequireEntity
{
    public String                       CountMessage;
    public String                       MaxServerMessage;
    public int                          PageSize;//是否还有下一页
    public List<HouseRequireItemEntity> List;
}
