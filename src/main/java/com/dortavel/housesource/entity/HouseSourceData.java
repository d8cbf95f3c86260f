/*
 * Public-field holder pairing a DataList of BrokerSourceListEntity with int counts, a page size
 * and an IsVip flag.
 */
package com.dortavel.housesource.entity;

import com.dortavel.entity.BrokerSourceListEntity;

import java.util.List;

public class HouseSourceData {
    public int RefreshAllowCount;
    public int RefreshOwnCount;
    public int PageSize;
    public int SpAllowCount;
    public boolean IsVip;
    public List<BrokerSourceListEntity> DataList;
}
