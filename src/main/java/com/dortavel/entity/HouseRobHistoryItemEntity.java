/*
 * One grab-history record. It holds the requesting user, the demand text and id, demand and
 * service times as longs, a service message, and the matched listings in DataList.
 */
package com.dortavel.entity;

import java.util.List;

public class HouseRobHistoryItemEntity
{
    public String                                     UserFace;
    public String                                     UserName;
    public String                                     DemandText;
    public int                                     DemandId;
    public long                                   DemandTime;
    public long                                   ServerTime;
    public String                                     ServerText;
    public List<MatchHouseList4BatchItemEntity> DataList;
}
