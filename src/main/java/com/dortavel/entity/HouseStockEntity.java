package com.dortavel.entity;

/**
 * Holds two counter sets, plain and Refresh-prefixed, stored as received without cross-checks.
 */
public class HouseStockEntity
{
    public int StockCount;
    public int HasSendCount;
    public int CanSendCount;
    public int RefreshStockCount;
    public int RefreshHasSendCount;
    public int RefreshCanSendCount;
    public boolean IsVip;
    public String VipDetailUrl;
    public String VipOpenUrl;
}
