/*
 * Form data for a property sale listing: price, sale type, publisher, area, contact, phone,
 * address, project, layout, floor area, direction, and floor and total floor numbers.
 */
package com.dortavel.circle.entity;

public class SellEntity {

    public int price;

    public int sellType = 0;
    /**
     * 发布者
     */
    public int publisher = 0;

    /**
     * 所在区域
     */
    public int areaId = 0;
    /**
     * 联系人
     */
    public String sellcontact;
    /**
     * 联系电话
     */
    public String sellphone;
    /**
     * 位置
     */
    public String sellAddress = "";
    /**
     * 楼盘id
     */
    public int addProjectId = 0;
    /**
     * 户型
     */
    public int houseType = 0;
    /**
     * 面积
     */
    public int houseArea = 0;
    public String direction = "";


    public String projectName;
    public int floor;
    public int totalfloor;

}
