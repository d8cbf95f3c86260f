/*
 * Home-feed row for one posted housing demand, reported as the DEMEND row type. Its fields
 * describe the poster, location, unit type, price range and number of matched listings.
 */
package com.dortavel.entity;

/**
 * Des:类型需求的数据实体
 */
public class HomeDataDemand extends HomeData {
    public long DateTime;//该需求发布时间
    public int DemandId;
    public String UserFace;//发需求的用户的头像地址
    public String UserName;//发布需求的用户昵称
    public int UserId;//发布需求的用户ID
    public String District;  //区域
    public String Subdistrict; //分区
    public String ProjectName;//需求楼盘
    public String UnitType;//几房几厅
    public String Price; // 价格区间
    public int MatchCount;//该需求相关匹配的房源数量
    public int DemandType;
    public boolean isLast;

    @Override
    public int getType() {
        return ITEMTYPE.DEMEND.ordinal();
    }
}
