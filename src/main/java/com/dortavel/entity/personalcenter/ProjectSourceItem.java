/*
 * Data holder for one property listing: project, prices, rent type, area, features, orientation,
 * layout, link and images. Prices and area are kept as text, not numbers.
 */
package com.dortavel.entity.personalcenter;

public class ProjectSourceItem {
    public int Id;
    public int ProjectId;
    public String ProjectName;
    public String Price;
    public String UnitPrice;
    public String RentType;
    public String BuildingArea;
    public String HouseSpecial;
    public String Orientation;
    public String UnitType;
    public String SourceUrl;
    public int ImageCount;
    public String ImageUrl;
    public int YzSource;
}
