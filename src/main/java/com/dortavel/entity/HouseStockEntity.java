/*
 * Quota counts for listing stock and sends, with a parallel set of refresh counts, a VIP flag, and
 * links to VIP details and to opening VIP.
 */
package com.dortavel.entity;

public class HouseStockEntity
{
    public int StockCount;
    public int HasSendCount;
    /** The older stock answer (413): all sources, speed-dating allowed/used, knock allowed/used. */
    public int AllCount;
    public int SpAllowCount;
    public int SpAmount;
    public int KnockAllowAmount;
    public int KnockAmount;
    public int CanSendCount;
    public int RefreshStockCount;
    public int RefreshHasSendCount;
    public int RefreshCanSendCount;
    public boolean IsVip;
    public String VipDetailUrl;
    public String VipOpenUrl;
}
