package com.dortavel.search.entity;

public class SearchProjectNewHouseEntity {

    /**
     "ProjectName": "项目名称",
     "Img": "新闻图片",
     "Price": "在售均价",
     "Unit": "单位",
     "SellZt": 项目再售状态，HuXing:户型,
     Address:"项目地址",
     Area:"区域不限"

     */

    public String ProjectName;
    /**
     * New-house project row; Price and Unit are separate strings, ProjectId an int.
     */
    public String DetailUrl;
    public String Img;
    public String Price;
    public String Unit;
    public int SellZt;
    public String HuXing;
    public String Address;
    public String Area;
    public int ProjectId;
}
