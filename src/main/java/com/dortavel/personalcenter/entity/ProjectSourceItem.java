/*
 * Data holder for one listed property source: its project, image, unit type, orientation, price,
 * rent type, area and source link.
 */
package com.dortavel.personalcenter.entity;

public class ProjectSourceItem {
    public int Id;
    public int ProjectId;
    public int ImageCount;
    public int YzSource;
    public String ProjectName;
    public String ImageUrl;
    public String UnitType;
    public String HouseSpecial;
    public String Orientation;
    public String Price;
    public String UnitPrice;
    public String RentType;
    public String BuildingArea;
    public String SourceUrl;
}
