/*
 * Serializable record of one broker-owned listing, holding status codes, floors, area, price and
 * display text behind plain getters and setters. Equality and hashing read only the Id field, so
 * sets and maps ignore every other field when matching entries. Most text fields start as empty
 * strings, while CreateDate, PublishDate and remark start null. The public isSelected and remark
 * fields hold screen state next to the record data and are serialized along with it, since neither
 * is transient.
 */
package com.dortavel.entity;

import java.io.Serializable;

public class BrokerSourceListEntity implements Serializable {
    /**
     * Fixed at 1, so a stream written before fields were added or removed still deserializes; any
     * field absent from the stream gets its Java default (null, 0 or false) rather than its
     * initializer, because no constructor of this class runs during deserialization.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 状态（0-审核中 1-已上架 2-未通过 3-已下架 4-自动下架 5-推荐）
     * * 如果是待审房源，“审核中”走未通过的，淡深色，不可编辑，长按有删除功能， RStatus状态为审核的code是5
     */
    private int status;
    /**
     * Local bookkeeping values that nothing in this class reads except their accessors; they take
     * part in serialization but not in equality.
     */
    private long updateTime;
    private int databaseId;

    /**
     * The sole identity key: two entries with the same Id but different status, price or text
     * compare equal and hash alike.
     */
    private int Id;
    private int SourceType;// 房源类型1新房2二手房

    private int IsFast;
    private int ProjectId;
    private int RStatusCode;// 状态1审核中
    private int TotalFloor;// 总楼层
    private int LocatedFloor;//所在楼层

    /**
     * The empty-string defaults let callers read these getters on a freshly constructed object
     * without a null check, but the setters accept null, so that holds only until one is passed
     * null.
     */
    private String RStatus = "";// 状态描述(近期审核)
    private String ProjectName = "";// 楼盘名称
    private String BuildingArea = "";// 面积
    private String Distrct = "";// 区域
    private String SubDistrict = "";// 子区域
    private String UnitType = "";// 房型
    private String Price = "";// 单价
    private String ImageUrl = "";
    private String RoomNum = "";
    private String NoPassReason = "";
    private String HouseSpecial = "";
    private String Decoration = "";
    private String Orientation = "";
    private String HouseType = "";
    private String SourceUrl = "";
    private String BookingPlace = "";
    /**
     * Unlike the strings above, these two have no default and stay null until set.
     */
    private String CreateDate;
    private String PublishDate;

    /** 推荐状态。1推荐，0非推荐 */
    private int RecommendStatus;

    /**
     * 极品房源
     */
    private boolean GoodFlag;
    /**
     * 是否可带看
     */
    private boolean IsYuYue;

    /**
     * 是否选择
     */
    public boolean isSelected;
    public String remark; //备注，用于房源列表搜索高亮

    public String getBookingPlace() {
        return BookingPlace;
    }

    public void setBookingPlace(String bookingPlace) {
        BookingPlace = bookingPlace;
    }

    public String getBuildingArea() {
        return BuildingArea;
    }

    public void setBuildingArea(String buildingArea) {
        BuildingArea = buildingArea;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public int getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(int databaseId) {
        this.databaseId = databaseId;
    }

    public String getDecoration() {
        return Decoration;
    }

    public void setDecoration(String decoration) {
        Decoration = decoration;
    }

    public String getDistrct() {
        return Distrct;
    }

    public void setDistrct(String distrct) {
        Distrct = distrct;
    }

    public boolean isGoodFlag() {
        return GoodFlag;
    }

    public void setGoodFlag(boolean goodFlag) {
        GoodFlag = goodFlag;
    }

    public String getHouseSpecial() {
        return HouseSpecial;
    }

    public void setHouseSpecial(String houseSpecial) {
        HouseSpecial = houseSpecial;
    }

    public String getHouseType() {
        return HouseType;
    }

    public void setHouseType(String houseType) {
        HouseType = houseType;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public int getIsFast() {
        return IsFast;
    }

    public void setIsFast(int isFast) {
        IsFast = isFast;
    }

    /**
     * The accessor pair drops the Is prefix, so JavaBeans introspection sees a property named
     * yuYue rather than IsYuYue.
     */
    public boolean isYuYue() {
        return IsYuYue;
    }

    public void setYuYue(boolean yuYue) {
        IsYuYue = yuYue;
    }

    public int getLocatedFloor() {
        return LocatedFloor;
    }

    public void setLocatedFloor(int locatedFloor) {
        LocatedFloor = locatedFloor;
    }

    public String getNoPassReason() {
        return NoPassReason;
    }

    public void setNoPassReason(String noPassReason) {
        NoPassReason = noPassReason;
    }

    public String getOrientation() {
        return Orientation;
    }

    public void setOrientation(String orientation) {
        Orientation = orientation;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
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

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    public String getRoomNum() {
        return RoomNum;
    }

    public void setRoomNum(String roomNum) {
        RoomNum = roomNum;
    }

    public String getRStatus() {
        return RStatus;
    }

    public void setRStatus(String rStatus) {
        RStatus = rStatus;
    }

    public int getRStatusCode() {
        return RStatusCode;
    }

    public void setRStatusCode(int rStatusCode) {
        RStatusCode = rStatusCode;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }

    public String getSourceUrl() {
        return SourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        SourceUrl = sourceUrl;
    }

    /**
     * This status and RStatusCode are separate numbers; no getter translates one into the other,
     * so callers must read the one whose code table they mean.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubDistrict() {
        return SubDistrict;
    }

    public void setSubDistrict(String subDistrict) {
        SubDistrict = subDistrict;
    }

    public int getTotalFloor() {
        return TotalFloor;
    }

    public void setTotalFloor(int totalFloor) {
        TotalFloor = totalFloor;
    }

    public String getUnitType() {
        return UnitType;
    }

    public void setUnitType(String unitType) {
        UnitType = unitType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getRecommendStatus() {
        return RecommendStatus;
    }

    public void setRecommendStatus(int recommendStatus) {
        RecommendStatus = recommendStatus;
    }

    @Override
    public boolean equals(Object o) {
        // Uses an exact class match rather than instanceof, so a subclass instance never equals a
        // base instance even with the same Id.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BrokerSourceListEntity that = (BrokerSourceListEntity) o;

        if (Id != that.Id) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Returning Id directly keeps hashing consistent with equals; an entry with Id 42 hashes
        // to 42.
        return Id;
    }

    /**
     * Static accessor for the fixed serialization id; it reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
