/*
 * Holds one page of broker source rows with a VIP flag, the page size and three refresh count
 * fields, all public with no logic.
 */
package com.dortavel.entity.housesource;

import com.dortavel.entity.BrokerSourceListEntity;

import java.util.List;

/**
 * 刷新或改期: 1：待刷新房源 2：刷新/改期记录
 *
 */
public class HouseSourceData {
    public boolean IsVip;
    public List<BrokerSourceListEntity> DataList;
    public int PageSize;
    public int RefreshOwnCount;
    public int RefreshAllowCount;
    public int SpAllowCount;//只刷新可用次数
}
