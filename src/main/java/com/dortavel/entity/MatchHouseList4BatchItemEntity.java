/*
 * One matched listing's display strings: title, project, unit type, area, price, orientation,
 * image and link.
 */
package com.dortavel.entity;

public class MatchHouseList4BatchItemEntity
{
    public String Title;
    public String ProjectName;
    public String UnitType;
    public String BuildingArea;
    public String Price;
    public String Orientation;
    public String ImageUrl;
    public String SourceLink;
}
