package com.dortavel.search.entity;

public class SearchProjectSecondHouseEntity {

    /**
     "IsHaveCommon": 是否关注过,
     "ProjectName": "项目名称",
     "ProjectId": 项目ID,
     "ImageCount": 房源图片数量,
     "Price": "均价",
     "Area": "区域名称",
     "SellAmount": 出售量,
     "RentAmount": 求购量,
     "Unit": "(元/万)"
     */

    public int ProjectId;
    /**
     * Second-hand project row; Price and Unit are separate strings, while the counts and the
     * follow flag are typed fields.
     */
    public String ProjectName;
    public String ImageUrl;
    public int ImageCount;
    public boolean IsHaveCommon;
    public String Price;
    public String Unit;
    public int SellAmount;
    public int RentAmount;
    public String Area;
}
