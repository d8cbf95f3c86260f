/*
 * Holds rental form values; numbers start at 0 and most strings at empty text, but rentphone and
 * rentcontact start null and cashPledge starts with fixed text.
 */
package com.dortavel.entity.circle;

public class RentEntity {
    public int areaId = 0;
    public String rentAddress = "";
    public int addProjectId = 0;
    public String projectName = "";
    public String rentphone;
    public int houseType = 0;
    public String rentcontact;//联系人
    public int publisher = 0;
    public int houseArea = 0;//面积
    public int rentType = 0;//租售
    public int rentway = 0;//租租方式 
    public int price = 0;
    public String cashPledge = "面议";
}
