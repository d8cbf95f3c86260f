/*
 * Flat record of one listing with public mutable fields. SourceType, Status and KnockStatus are
 * plain ints whose codes are noted beside them, and nothing here checks them.
 */
package com.dortavel.entity;

public class KnockSourceList {
	public int Id;
	public int SourceType;// 1 卖房 2 租房
	public int Status;// 0 未通过 1 通过 3 下架
	public int KnockStatus;// 0 未抢单 1 抢单 2 拥抱
	public int ProjectId;
	public String ProjectName;
	public String Price;
	public String UnitType;
	public String SubDistrict;
	public String Distrct;
	public String BuildingArea;
	public String CreateDate;
	public String SourceUrl;
	public String RoomNum;

	public boolean isPress;

}
