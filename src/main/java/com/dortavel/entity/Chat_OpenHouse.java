package com.dortavel.entity;

import java.util.ArrayList;

/**
 * houseImages starts null, not empty, so check it before iterating; price is text, not a number.
 */
public class Chat_OpenHouse {
    public String projectName;//          string 楼栋名称
    public String price;//          string 价格（元/平米）
    public String houseInfo;//          string 房源信息 例如：3室2房 89平米
    public String houseSpecial;//          string 房源特色
    public String houseSourceUrl;//          string 房源URL
    public String decoration;//          string 精装
    public String orientations;//          string 朝向
    public String floor;//          string 楼层
    public String huxing;//          string 房源户型
    public int sourceId;
    public ArrayList<JsonOpenHouseImages> houseImages;// Array true 图片信息
}
