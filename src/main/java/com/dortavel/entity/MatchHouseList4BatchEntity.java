/*
 * Matched listings for one demand, keyed by DemandId.
 */
package com.dortavel.entity;

import java.util.List;

public class MatchHouseList4BatchEntity
{
    public int                                  DemandId;
    public List<MatchHouseList4BatchItemEntity> DataList;
}
