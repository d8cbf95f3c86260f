package com.dortavel.entity.search;

/**
 * New-house project; Price and Area are strings, with the unit kept apart in Unit.
 */
public class SearchProjectNewHouseEntity {
    //楼盘ID
    public int ProjectId;

    //楼盘名称
    public String ProjectName;

    //销售状态
    public int SellZt;

    //楼盘均价
    public String Price;

    //最小单价单位
    public String Unit;

    //建面
    public String Area;

    //户型
    public String HuXing;

    //楼盘地址
    public String Address;

    //Url
    public String DetailUrl;

    //图片
    public String Img;
}
