/*
 * Holds rent listing values, mostly preset to 0 or to empty text.
 */
package com.dortavel.circle.entity;

public class RentEntity {
    public int rentType = 0;
    public int rentway = 0;
    public int publisher = 0;
    public int areaId = 0;
    public String rentAddress = "";
    public int addProjectId = 0;
    public String projectName = "";
    public int houseType = 0;
    public int houseArea = 0;
    public String cashPledge = "面议";
    /**
     * price, rentcontact and rentphone have no initializer, so they start at 0 and null.
     */
    public int price;
    public String rentcontact;
    public String rentphone;
}
