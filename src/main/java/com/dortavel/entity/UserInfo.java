/*
 * Holds a user's profile as public fields: identity, photo URLs, phone, employer and job text,
 * work years, star level and VType. It also carries VIP, IsConcert and IsBlack flags, follow,
 * circle and booking counts, registration time, share URL and NeteaseId.
 */
package com.dortavel.entity;

public class UserInfo {

	/**
	* UserType : 1-普通用户  2-顾问   3-联盟用户
	*/

	public int UserId;
	public String PhotoUrl;
	public String UserName;
	public String TelePhoneNum;
	public String Company;
	public String Branch;
	public String UserDesc;
	public String JobsText;
	public String DutyText;
	public int WorkYear;
	public String UID;
	public int StarLevel;
	public String VTypeStr;
	public int VType;
	public boolean IsVip;
	public int CircleCount;
	public int ConcertMeCount;
	public int MyConcertCount;
	public int BookingHouseCount;
	public boolean IsConcert;
	public int UserType;
	public String RegisterTime;
	public boolean IsBlack;
	public String ShareUrl;
	public String NeteaseId;
	public String UserPhoto;
}
