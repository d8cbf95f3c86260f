/*
 * Result of a grab request: an error status plus the remaining-count payload.
 */
package com.dortavel.entity;

public class HouseRobEntity
{
    public int ErrorStatus;//没有标识成功；1注册用户；2非经纪人用户；3无可用匹配次数；4无需求ID；5系统繁忙稍后重试
    public HouseRobItemEntity Data;
}
