package com.dortavel.entity;

/**
 * Plain holder with public fields and no checks. Pirce keeps its spelling as it stands, so
 * renaming it affects every reader.
 */
public class HouseDetailsEntity
{
    public int BrokerId;//经纪人ID
    public int SourceId;//房源ID
    public String ProjectName;//楼盘名称
    public int SourceType;//判断是新房还是二手房
    public String HuXing;//户型
    public String BuildingArea;//面积
    public String Area;//面积
    public String Pirce;//价格
    public String SourceUrl;//地址
    public String IsTrueText;//是否为真实房源标识
    public String HouseImages;//图片
    public String ProjectImg;//图片
    public boolean IsRecommend;//是否推荐
    public boolean IsActive;//是否失效
}
