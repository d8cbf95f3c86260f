/*
 * One viewing booking. It holds the listing ids and details, numeric area and price, booking date
 * and place, booking and cancel status codes with their texts, the customer, an image and a
 * GoodFlag.
 */
package com.dortavel.entity;

public class MyLookHouseEntity
{
    public int    BookingHouseId;
    public String ProjectName;
    public int    SourceId;
    public int    SourceType;
    public String Huxing;
    public double BuildingArea;
    public String Area;
    public double Price;
    public String BookingDate;
    public int    BookingStatus;
    public String BookingStatusText;
    public String BookingPlace;
    public int    CancelStatus;
    public String CancelStatusText;
    public int    CustomId;
    public String CustomName;
    public String SourceImg;
    public boolean GoodFlag;
    public String CreateDate;//预约生成时间
}
