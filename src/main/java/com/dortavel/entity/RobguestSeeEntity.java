/*
 * Holds one demand as shown for viewing: its location, price range, a CountSecond value and the
 * requesting user. All fields are public, with no methods or checks.
 */
package com.dortavel.entity;

/**
 * 汇乡圈 抢客查看的内容
 */
public class RobguestSeeEntity {
	public int AreaId;
	public int CountSecond;
	public String CreateDate;
	public int DemandId;
	public int DemandPushId;
	public String District;
	public String HintInfo;
	public int HuxingId;
	public double Latitude;
	public double Longitude;
	public String Price;
	public int PriceFrom;
	public int PriceTo;
	public String ProjectName;
	public int Status;
	public String SubDistrict;
	public String UID;
	public String UnitType;
	public String UserFace;
	public int UserId;
	public String UserName;

}
