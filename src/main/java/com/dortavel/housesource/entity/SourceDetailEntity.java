/*
 * Mutable holder for one house source listing: location names, price, layout and floor numbers,
 * int codes for features, a title and description, an image list and draft-editing state. Each
 * field has a plain getter and setter that store and return values as given, with no validation or
 * conversion, and toString prints every field.
 */
package com.dortavel.housesource.entity;

import java.util.List;

public class SourceDetailEntity {
    /**
     * The id fields and the int codes below default to 0 until set.
     */
    private int SourceId;
    private int ProjectId;
    /**
     * String fields start as empty strings, so getters return "" rather than null unless a setter
     * was given null.
     */
    private String ProjectName = "";
    private String AreaName = "";
    private String PqName = "";
    /**
     * Price and BuildingArea are doubles; no unit or rounding is applied here.
     */
    private double Price;
    private String RoomNum = "";
    private int UnitType;
    private int HouseType;
    private double BuildingArea;
    /**
     * Nothing checks FloorNum against TotalFloor; any pair of ints is kept.
     */
    private int FloorNum;
    private int TotalFloor;
    private int Decoration;
    private int Direct;
    private int Feature;
    private int IsTrue;
    private String Title = "";
    private String Desc = "";
    /** 图片内容 */
    private List<SourceImageListEntity> ImageList;
    /**
     * Stored independently of the images' own IsDefault flags; nothing here keeps the two in step.
     */
    private int DefaultImageId;
    /**
     * Has a lower-case name unlike its neighbours and is read and written through getAddType and
     * setAddType.
     */
    private int addType;
    private boolean isDraftEdit; // 草稿是否修改了数据

    private int Support; //配套设施
    private int RentType; //出租方式
    /** 付款方式（租金） */
    private int PayType;

    private String SourceBM = "";//房客编码


    /**
     * Prints ImageList through the list's own toString, which uses SourceImageListEntity's
     * toString for each element; a null list prints as null.
     */
    @Override
    public String toString() {
        return "SourceDetailEntity [SourceId=" + SourceId + ", ProjectId=" + ProjectId
                + ", ProjectName=" + ProjectName + ", AreaName=" + AreaName + ", PqName=" + PqName
                + ", Price=" + Price + ", UnitType=" + UnitType + ", HouseType=" + HouseType
                + ", BuildingArea=" + BuildingArea + ", FloorNum=" + FloorNum + ", TotalFloor=" + TotalFloor
                + ", RoomNum=" + RoomNum + ", Decoration=" + Decoration + ", Direct=" + Direct
                + ", Feature=" + Feature + ", IsTrue=" + IsTrue + ", Title=" + Title + ", Desc="
                + Desc + ", ImageList=" + ImageList + ", DefaultImageId=" + DefaultImageId
                + ", addType=" + addType + ", isDraftEdit=" + isDraftEdit + ", Support=" + Support
                + ", RentType=" + RentType + ", PayType=" + PayType + ", SourceBM=" + SourceBM + "]";
    }

    public int getSourceId() {
        return SourceId;
    }

    /**
     * Setters assign the capitalised field directly; because the parameter and field names differ
     * in case, no this. prefix is needed.
     */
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

    /**
     * Returns the stored list itself, so any change a caller makes to it changes this entity.
     */
    public List<SourceImageListEntity> getImageList() {
        return ImageList;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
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
     * The boolean accessors follow the isX/setX pattern, so the bean property is draftEdit while
     * the field is isDraftEdit.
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
     * Returns "" for a new entity, since SourceBM starts empty.
     */
    public String getSourceBM() {
        return SourceBM;
    }

    public void setSourceBM(String sourceBM) {
        SourceBM = sourceBM;
    }


}
