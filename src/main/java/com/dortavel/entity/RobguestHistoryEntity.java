/*
 * One past demand entry, holding location, price range, counts and the requesting user, all in
 * public mutable fields.
 */
package com.dortavel.entity;

/**
 * 汇乡圈 抢客历史
 */
public class RobguestHistoryEntity {
	public int AreaId;
	public String DateTime;
	public int DemandID;
	public int DemandStatus;
	public String District;
	public int HuxingId;
	public int KnockCount;
	public String KnockInfo;
	public int KnockStatus;
	public double Latitude;
	public double Longitude;
	public String Price;
	public int PriceFrom;
	public int PriceTo;
	public String ProjectName;
	public int RecommendedSourceCount;
	public String Subdistrict;
	public String UID;
	public String UnitType;
	public String UserFace;
	public int UserID;
	public String UserName;

	/**
	 * This is the only field with an initializer, so it reads 1, not 0, unless it is overwritten.
	 */
	public int UserType = 1;// type广播过来 1为经纪人

}
