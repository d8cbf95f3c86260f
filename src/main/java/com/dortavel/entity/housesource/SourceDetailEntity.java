/*
 * Holds the editable fields of one house listing: project and location names, price, room and
 * floor data, area, several int-coded attributes, title, description, images and rental terms.
 * State is private and reached only through plain getters and setters that store values as given,
 * with no validation or derived values. String fields start as empty strings, so a fresh object
 * reports "" rather than null, while ImageList starts null. toString prints every field, including
 * each image through its own toString.
 */
package com.dortavel.entity.housesource;

import java.util.List;

public class SourceDetailEntity {
    /**
     * Numeric ids and codes stay 0 until a setter assigns them, so 0 is what an unset listing
     * reports.
     */
    private int SourceId;

    private int ProjectId;

    private String ProjectName = "";

    private String AreaName = "";

    private String PqName = "";

    /**
     * Price and BuildingArea are doubles that nothing here rounds or range-checks, so any value,
     * fractional or negative, passes through unchanged.
     */
    private double Price;

    private String RoomNum = "";

    private int UnitType;

    private int HouseType;

    private double BuildingArea;

    private int FloorNum;

    /**
     * FloorNum and TotalFloor are set separately and never compared with each other in this class.
     */
    private int TotalFloor;

    private int Decoration;

    private int Direct;

    private int Feature;

    private int IsTrue;

    private String Title = "";

    private String Desc = "";

    /**
     * Starts null, unlike the string fields, so callers must check it before iterating.
     */
    private List<SourceImageListEntity> ImageList;

    private int DefaultImageId;

    private int addType;// 添加房源类型，值为1,表明是添加房源,在没有图片的情况下默认设置图片为均价图片，其他时候值为3

    private boolean isDraftEdit;// 判断是否是草稿发布,true 为草稿,false 则为编辑房源
    
    private int Support;//租赁特色1+支持随时带看
    private int RentType;//1,短租，2,长租，3,拼租
    private int PayType;//1,押一付一，2,押一付三，3,押一付六，4,押一付十二
    private String SourceBM = "";


    @Override
    public String toString() {
        // String concatenation turns a null ImageList or a null string field into the text null
        // instead of throwing, and ImageList is rendered by the list's own toString, which calls
        // each image's toString.
        return "SourceDetailEntity [SourceId=" + SourceId + ", ProjectId="
                + ProjectId + ", ProjectName=" + ProjectName + ", AreaName="
                + AreaName + ", PqName=" + PqName + ", Price=" + Price
                + ", UnitType=" + UnitType + ", HouseType=" + HouseType
                + ", BuildingArea=" + BuildingArea + ", FloorNum=" + FloorNum
                + ", TotalFloor=" + TotalFloor + ", RoomNum=" + RoomNum
                + ", Decoration=" + Decoration + ", Direct=" + Direct
                + ", Feature=" + Feature + ", IsTrue=" + IsTrue + ", Title="
                + Title + ", Desc=" + Desc + ", ImageList=" + ImageList
                + ", DefaultImageId=" + DefaultImageId + ", addType=" + addType
                + ", isDraftEdit=" + isDraftEdit + ", Support=" + Support
                + ", RentType=" + RentType + ", PayType=" + PayType 
                + ", SourceBM=" + SourceBM +"]";
    }

    public int getSourceId() {
        return SourceId;
    }

    public void setSourceId(int sourceId) {
        // The field name is capitalized while the parameter is lower-case, so the plain assignment
        // needs no this prefix; the other capitalized setters rely on the same difference.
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

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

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

    public List<SourceImageListEntity> getImageList() {
        // Returns the stored list itself, so changes a caller makes to it change this entity's
        // images.
        return ImageList;
    }

    public void setImageList(List<SourceImageListEntity> imageList) {
        // Keeps the caller's list reference rather than a copy, so later edits to that list show
        // up here.
        ImageList = imageList;
    }

    public int getDefaultImageId() {
        return DefaultImageId;
    }

    public void setDefaultImageId(int defaultImageId) {
        DefaultImageId = defaultImageId;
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
        // The parameter has the same name as the field, so this is required; without it the
        // parameter would be assigned to itself and the field would stay unchanged.
        this.addType = addType;
    }

    public boolean isDraftEdit() {
        return isDraftEdit;
    }

    /**
     * Follows the JavaBeans pairing of isDraftEdit and setDraftEdit for a boolean property, and
     * again needs this because the parameter shadows the field.
     */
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


	public String getSourceBM() {
		return SourceBM;
	}

	public void setSourceBM(String sourceBM) {
		// Like the other string setters, this can replace the empty default with null, which
		// getSourceBM then returns.
		SourceBM = sourceBM;
	}
}
