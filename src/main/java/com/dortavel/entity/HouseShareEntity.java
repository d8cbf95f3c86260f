/*
 * Extends ShareEntity with the details of one house listing, so a share request can travel between
 * Android components as a Parcel. writeToParcel lets ShareEntity write its own fields first and
 * then appends the ten listing fields. The Parcel constructor calls super(in) and reads them back
 * in the same order. The public constructor does not set the listing fields; they must be filled
 * through the setters.
 */
package com.dortavel.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HouseShareEntity extends ShareEntity implements Parcelable {
    /**
     * 楼盘名称
     */
    private String projectName;
    /**
     * 价格
     */
    private String price;
    /**
     * 面积
     */
    private String projectInfo;
    /**
     * 是否生效
     */
    private boolean isEffective;
    /**
     * 房源图片
     */
    private String imageUrl;
    /**
     * 房源id
     */
    private int sourceId;
    /**
     * 是否为推荐房源
     */
    private boolean isRecommend;
    /**
     * 房源类型
     */
    private int sourceType;
    /**
     * 广告卖点
     */
    private String sourceUrl;
    /**
     * 经纪人userid
     */
    private int brokerUserId;

    public int getBrokerUserId() {
        return brokerUserId;
    }

    public void setBrokerUserId(int brokerUserId) {
        this.brokerUserId = brokerUserId;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(String projectInfo) {
        this.projectInfo = projectInfo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Fills only the ShareEntity fields. The listing fields start at Java defaults (null, 0,
     * false) until the setters run.
     */
    public HouseShareEntity(String content, String image, String shareUrl, String title, int position) {
        super(content, image, shareUrl, title, position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must come first, because the Parcel constructor calls super(in)
        // before reading anything of its own.
        super.writeToParcel(dest, flags);
        // Write order is imageUrl, projectName, projectInfo, price, isRecommend, sourceType,
        // sourceId, brokerUserId, sourceUrl, isEffective, which differs from the declaration
        // order. Any new field must go in at the same position in both this method and the Parcel
        // constructor.
        dest.writeString(this.imageUrl);
        dest.writeString(this.projectName);
        dest.writeString(this.projectInfo);
        dest.writeString(this.price);
        // Booleans travel as one byte: 1 for true and 0 for false.
        dest.writeByte(this.isRecommend ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sourceType);
        dest.writeInt(this.sourceId);
        dest.writeInt(this.brokerUserId);
        dest.writeString(this.sourceUrl);
        dest.writeByte(this.isEffective ? (byte) 1 : (byte) 0);
    }

    protected HouseShareEntity(Parcel in) {
        super(in);
        this.imageUrl = in.readString();
        this.projectName = in.readString();
        this.projectInfo = in.readString();
        this.price = in.readString();
        // Any non-zero byte reads back as true, matching the 1 written for true.
        this.isRecommend = in.readByte() != 0;
        this.sourceType = in.readInt();
        this.sourceId = in.readInt();
        this.brokerUserId = in.readInt();
        this.sourceUrl = in.readString();
        this.isEffective = in.readByte() != 0;
    }

    /**
     * The platform looks up this static CREATOR field to rebuild instances. newArray only
     * allocates a null-filled array of the given size.
     */
    public static final Creator<HouseShareEntity> CREATOR = new Creator<HouseShareEntity>() {
        @Override
        public HouseShareEntity createFromParcel(Parcel source) {
            return new HouseShareEntity(source);
        }

        @Override
        public HouseShareEntity[] newArray(int size) {
            return new HouseShareEntity[size];
        }
    };


    public boolean isEffective() {
        return isEffective;
    }

    public void setEffective(boolean effective) {
        isEffective = effective;
    }
}
