/*
 * Holds one house listing being added or edited, with each private field reached through a getter
 * and, for most fields, a setter. Strings start as empty text rather than null, ints and doubles
 * start at 0, and ImageList starts at null. Setters store whatever they are given, without checks.
 * The addType and isDraftEdit pair sits beside the listing data to mark the add or edit mode, and
 * toString flattens most fields into one line.
 */
package com.dortavel.entity;

import java.util.List;

/** 
 * 房源实体
 * 
 */
public class SourceDetailEntity {
	private int SourceId;
	private int ProjectId;
	private int RentType;// 1月付，2季付，3年付 租房独有字段
	private int PayType;// 佣金支付类型 1，1/2 2，1/2 3，1/3
	private String ProjectName= "";
	/**
	 * Stored as a double, so toString prints a whole price such as 14000 as 14000.0.
	 */
	private double Price;
	private int UnitType;
	private int HouseType;
	private double BuildingArea;
	private int FloorNum;
	private int TotalFloor; // 当前楼层/总楼层
	private int UnitType2;// 房型厅
	private int OptionalType;// 1 按栋、单元、房号填写房号
	private String HouseSeat = "";// 栋
	private String HouseCell = "";// 单元
	private String HouseNo = "";// 房号
	private String Optional = "";// 自填房号
	private int TaxInfo;// 税费信息
	private int CommonType;// 常用标签
	private String RoomNum = "";
	private int Decoration;
	private int Direct;
	private int Feature;
	private int IsTrue;
	private int Support;// 配套设施
	private String Title= "";
	private String Desc = "" ;
	/**
	 * Has no initializer, so it is null until setImageList runs, and toString then prints
	 * ImageList=null.
	 */
	private List<SourceImageListEntity> ImageList;
	private int DefaultImageId;
	private String EditInfo= "";
	private int SourceType;// 2租房单位：月
	private String AreaName= "";// 区域名称
	private String PqName= ""; // 片区名称

	// --------本地保存草稿相关字段--------

	private int addType;// 房源添加类型(1 添加普通 2 添加草稿 ，3编辑房源)
	private boolean isDraftEdit;// 是否编辑草稿

	/**
	 * Builds the string by concatenation, so a null field prints as null, and ImageList prints
	 * through List.toString, which calls each SourceImageListEntity.toString. UnitType2,
	 * OptionalType, HouseSeat, HouseCell, HouseNo, Optional, TaxInfo, CommonType and SourceType
	 * are not part of the output.
	 */
	@Override
	public String toString() {
		return "SourceDetailEntity [SourceId=" + SourceId + ", ProjectId="
				+ ProjectId + ", ProjectName=" + ProjectName + ", AreaName="
				+ AreaName + ", PqName=" + PqName + ", Price=" + Price
				+ ", UnitType=" + UnitType + ", HouseType=" + HouseType
				+ ", BuildingArea=" + BuildingArea + ", FloorNum=" + FloorNum
				+ ", TotalFloor=" + TotalFloor + ", RoomNum=" + RoomNum
				+ ", Decoration=" + Decoration + ", Direct=" + Direct
				+ ", Feature=" + Feature + ", IsTrue=" + IsTrue + ", Title="
				+ Title + ", Desc=" + Desc + ", ImageList=" + ImageList
				+ ", DefaultImageId=" + DefaultImageId + ", EditInfo="
				+ EditInfo + ", addType=" + addType + ", isDraftEdit="
				+ isDraftEdit
				+ ", Support=" + Support
				+ ", RentType=" + RentType
				+ ", PayType=" + PayType
				+ "]";
	}

	public int getSourceId() {
		return SourceId;
	}

	public void setSourceId(int sourceId) {
		SourceId = sourceId;
	}

	public int getProjectId() {
		return ProjectId;
	}

	public void setProjectId(int projectId) {
		ProjectId = projectId;
	}

	public String getProjectName() {
		return ProjectName;
	}

	/**
	 * Stores the argument as given. Passing null replaces the empty default, so getProjectName and
	 * toString then yield null.
	 */
	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}

	/**
	 * Returns the raw double with no rounding or unit text, unlike the string prices held in other
	 * entities.
	 */
	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public String getRoomNum() {
		return RoomNum;
	}

	public void setRoomNum(String roomNum) {
		RoomNum = roomNum;
	}

	public int getUnitType() {
		return UnitType;
	}

	public void setUnitType(int unitType) {
		UnitType = unitType;
	}

	public int getHouseType() {
		return HouseType;
	}

	public void setHouseType(int houseType) {
		HouseType = houseType;
	}

	public double getBuildingArea() {
		return BuildingArea;
	}

	public void setBuildingArea(double buildingArea) {
		BuildingArea = buildingArea;
	}

	public int getFloorNum() {
		return FloorNum;
	}

	public void setFloorNum(int floorNum) {
		FloorNum = floorNum;
	}

	public int getTotalFloor() {
		return TotalFloor;
	}

	public void setTotalFloor(int totalFloor) {
		TotalFloor = totalFloor;
	}

	public int getDecoration() {
		return Decoration;
	}

	public void setDecoration(int decoration) {
		Decoration = decoration;
	}

	public int getDirect() {
		return Direct;
	}

	public void setDirect(int direct) {
		Direct = direct;
	}

	public int getFeature() {
		return Feature;
	}

	public void setFeature(int feature) {
		Feature = feature;
	}

	public int getIsTrue() {
		return IsTrue;
	}

	public void setIsTrue(int isTrue) {
		IsTrue = isTrue;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDesc() {
		return Desc;
	}

	public void setDesc(String desc) {
		Desc = desc;
	}

	/**
	 * Returns the stored list itself rather than a copy, so a caller that adds or removes images
	 * changes this entity.
	 */
	public List<SourceImageListEntity> getImageList() {
		return ImageList;
	}

	/**
	 * Keeps the caller's list reference, so later edits to that list show through getImageList and
	 * toString.
	 */
	public void setImageList(List<SourceImageListEntity> imageList) {
		ImageList = imageList;
	}

	public int getDefaultImageId() {
		return DefaultImageId;
	}

	public void setDefaultImageId(int defaultImageId) {
		DefaultImageId = defaultImageId;
	}

	public String getEditInfo() {
		return EditInfo;
	}

	public void setEditInfo(String editInfo) {
		EditInfo = editInfo;
	}

	public int getSourceType() {
		return SourceType;
	}

	public void setSourceType(int sourceType) {
		SourceType = sourceType;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	public String getPqName() {
		return PqName;
	}

	public void setPqName(String pqName) {
		PqName = pqName;
	}

	public int getAddType() {
		return addType;
	}

	public void setAddType(int addType) {
		this.addType = addType;
	}

	/**
	 * Bean-style boolean accessor; its setter is named setDraftEdit, without the is prefix.
	 */
	public boolean isDraftEdit() {
		return isDraftEdit;
	}

	public void setDraftEdit(boolean isDraftEdit) {
		this.isDraftEdit = isDraftEdit;
	}

	public int getSupport() {
		return Support;
	}

	public void setSupport(int support) {
		Support = support;
	}

	public int getRentType() {
		return RentType;
	}

	public void setRentType(int rentType) {
		RentType = rentType;
	}

	public int getPayType() {
		return PayType;
	}

	public void setPayType(int payType) {
		PayType = payType;
	}

	/**
	 * This getter and the ones below it have no matching setter, so nothing in this class changes
	 * these values after their initializers.
	 */
	public int getUnitType2() {
		return UnitType2;
	}

	public int getOptionalType() {
		return OptionalType;
	}

	public String getHouseSeat() {
		return HouseSeat;
	}

	public String getHouseCell() {
		return HouseCell;
	}

	public String getHouseNo() {
		return HouseNo;
	}

	public String getOptional() {
		return Optional;
	}

	public int getTaxInfo() {
		return TaxInfo;
	}

	public int getCommonType() {
		return CommonType;
	}
}
