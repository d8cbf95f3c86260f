package com.dortavel.entity.search;

/**
 * Second-hand project; SellAmount and RentAmount are counts, while Price stays a string.
 */
public class SearchProjectSecondHouseEntity {
    //楼盘ID
    public int ProjectId;

    //楼盘名称
    public String ProjectName;

    //在售二手房
    public int SellAmount;

    //在租房源
    public int RentAmount;

    //均价
    public String Price;

    //最低单价单位
    public String Unit;

    //建面
    public String Area;

    //图片地址
    public String ImageUrl;

    //多图
    public int ImageCount;

    //是否有相同公盘
    public boolean IsHaveCommon;
}
