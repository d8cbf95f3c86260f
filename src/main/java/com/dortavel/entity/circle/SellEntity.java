package com.dortavel.entity.circle;

/**
 * 二手房发布entity
 */
public class SellEntity {
    public int sellType = 0;//二手房买卖类型
    public int publisher = 0;//发布者
    public int areaId = 0;//选择地区id
    public String sellAddress = "";//房源地址 或用户输入的小区名字
    /**
     * projectName, price, contact, phone and floors have no initializer, so these strings start
     * null and these ints start at 0.
     */
    public String projectName;//项目名字
    public int addProjectId = 0;//添加小区的id
    public int houseType = 0;//户型

    public int houseArea = 0;//用户手填的户型
    public int price;//售价
    public String sellcontact;//联系人姓名
    public String sellphone;//售房联系电话
    public int floor;//所在楼层
    public int totalfloor;//总楼层
    public String direction = "";//面向
}
