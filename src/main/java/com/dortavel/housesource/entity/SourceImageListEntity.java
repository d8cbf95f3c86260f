/*
 * Mutable holder for one listing image: ids, URLs, type and default flags, a description, a
 * house-type-library flag and a uuid, each behind a plain getter and setter.
 */
package com.dortavel.housesource.entity;

public class SourceImageListEntity {
    /**
     * Id and ImageId are separate ints with separate accessors; setting one leaves the other
     * unchanged.
     */
    private int Id;
    private int ImageId;
    /**
     * Every string field starts empty and the boolean starts false, so a new instance returns ""
     * and false until set.
     */
    private String ImageUrl = "";
    private String ImageThumbPath = "";//小图

    private int ImageType;
    /**
     * An int, not a boolean; the class does not restrict its values.
     */
    private int IsDefault;
    private String ImageDesc = "";
    private String ThumbUrl = ""; //小图
    private String BigUrl = ""; //大图

    private boolean isHouseTypeLibrary = false; //图片是否是引用户型库的

    private String uuid = "";

    /**
     * Includes every field, printing null for any string a setter set to null.
     */
    @Override
    public String toString() {
        return "SourceImageListEntity [Id=" + Id + ", ImageId=" + ImageId + ", ImageUrl=" + ImageUrl
                + ", ImageThumbPath=" + ImageThumbPath + ", ImageType=" + ImageType + ", IsDefault=" + IsDefault
                + ", ImageDesc=" + ImageDesc + ", ThumbUrl=" + ThumbUrl + ", BigUrl=" + BigUrl + ", isHouseTypeLibrary="
                + isHouseTypeLibrary + ", uuid=" + uuid + "]";
    }

    public int getImageId() {
        return ImageId;
    }

    public void setImageId(int imageId) {
        ImageId = imageId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public int getImageType() {
        return ImageType;
    }

    public void setImageType(int imageType) {
        ImageType = imageType;
    }

    public int getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(int isDefault) {
        IsDefault = isDefault;
    }


    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getImageDesc() {
        return ImageDesc;
    }

    public void setImageDesc(String imageDesc) {
        ImageDesc = imageDesc;
    }

    public String getThumbUrl() {
        return ThumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        ThumbUrl = thumbUrl;
    }

    public String getBigUrl() {
        return BigUrl;
    }

    public void setBigUrl(String bigUrl) {
        BigUrl = bigUrl;
    }

    public boolean isHouseTypeLibrary() {
        return isHouseTypeLibrary;
    }

    /**
     * The setter is named setHouseTypeLibrary while the getter is isHouseTypeLibrary, matching the
     * boolean-property pattern.
     */
    public void setHouseTypeLibrary(boolean houseTypeLibrary) {
        isHouseTypeLibrary = houseTypeLibrary;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * ImageThumbPath and ThumbUrl are two distinct string fields, each with its own accessors.
     */
    public String getImageThumbPath() {
        return ImageThumbPath;
    }

    public void setImageThumbPath(String imageThumbPath) {
        ImageThumbPath = imageThumbPath;
    }
}
