package com.dortavel.entity;

/**
 * Only brokerId and sourceId are numeric and stay 0 until set; area and price are text.
 */
public class Chat_Building {
    public String name;//             string true 楼盘名称
    public String image;//             string true 图片路径
    public String houseType;
    public int brokerId;//             经纪人ID
    public String area;//             string true 面积
    public String price;//             string true 价格
    public String brokerPhone;//             经纪人电话
    public String apartment;//         string true 户型
    public String address;//         string true 位置
    public String url;// 楼盘地址
    public int sourceId;// 房源ID
}
