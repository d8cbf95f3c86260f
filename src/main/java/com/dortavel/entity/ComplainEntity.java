package com.dortavel.entity;

/**
 * Price and PriceUnit stay separate Strings; the outcome is held both as text and as
 * ComStatusCode.
 */
public class ComplainEntity {
    public int ComplainId;      //投诉Id
    public String ComDateTime;    //投诉时间
    public String ProjectName;     //楼盘名字
    public String Price;   //价格
    public String PriceUnit;    //价格单位
    public String UnitType;  //户型
    public String ComStatus;   //投诉结果
    public int ComStatusCode;//投诉结果Code 0未处理 1不通过 2通过
    public int Type;    //1投诉经纪人 2投诉房源
    public String Details;  //投诉详细
    public String BuildingArea;  //上架面积
    public String ComComment; //处理结果说明
    public int SourceId;    //房源Id
}
