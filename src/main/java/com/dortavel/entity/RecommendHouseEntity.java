/*
 * Flat record of one recommended house. Price, BuildingArea and RoomNum are strings, so none of
 * them has a numeric type here.
 */
package com.dortavel.entity;

public class RecommendHouseEntity {
	public int ID;
	public int ProjectID;
	public String ProjectName;// 项目名称
	public String ProjectImg;// 图片
	public String CreateDate;
	public String Distrct;
	public String SourceUrl;
	public String Subdistrict;
	public String RoomNum;
	public String Price;
	public String UnitType;
	public String BuildingArea;

}
