/*
 * Per-demand match count and processing status from one response.
 */
package com.dortavel.entity;

public class HouseRequireCountEntity
{
    public int DemandId;
    public int MatchCount;
    public int ServerStatus;//状态：0,未处理，1处理中，2已处理，3处理失败，4暂无新房源

}
