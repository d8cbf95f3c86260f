/*
 * Describes one listing image: ids, several URL and path strings, type and default codes, a
 * description, a house-type-library flag and a uuid string. Fields are private behind plain
 * getters and setters; the strings start as "" and the library flag as false. initRentImage
 * overwrites every field from another instance in one step, and toString prints all eleven fields.
 */
package com.dortavel.entity.housesource;

public class SourceImageListEntity {
    private int Id;
    private int ImageId;
    private String ImageUrl = "";
    private String ImageThumbPath = "";
    private int ImageType;
    private int IsDefault;
    private String ImageDesc = "";

    private String ThumbUrl = "";
    private String BigUrl = "";
    private boolean isHouseTypeLibrary = false;
    /**
     * Defaults to an empty string; nothing in this class generates a value for it.
     */
    private String uuid = "";

    @Override
    public String toString() {
        return "SourceImageListEntity [Id=" + Id + ", ImageId=" + ImageId
                + ", ImageUrl=" + ImageUrl + ", ImageThumbPath="
                + ImageThumbPath + ", ImageType=" + ImageType + ", IsDefault="
                + IsDefault + ", ImageDesc=" + ImageDesc + ", ThumbUrl="
                + ThumbUrl + ", BigUrl=" + BigUrl + ", isHouseTypeLibrary="
                + isHouseTypeLibrary + ", uuid=" + uuid + "]";
    }

    /**
     * Takes over every field of a loaded image, so the edit form works on its own copy.
     */
    public void initRentImage(SourceImageListEntity image) {
        // Reads the other instance's private fields directly, which Java allows within the same
        // class; a null image throws NullPointerException here, before any field changes.
        Id = image.Id;
        ImageId = image.ImageId;
        ImageUrl = image.ImageUrl;
        ImageThumbPath = image.ImageThumbPath;
        ImageType = image.ImageType;
        IsDefault = image.IsDefault;
        ImageDesc = image.ImageDesc;
        ThumbUrl = image.ThumbUrl;
        BigUrl = image.BigUrl;
        isHouseTypeLibrary = image.isHouseTypeLibrary;
        // Each field is a primitive or an immutable String, so after this copy, setter calls on
        // either object never affect the other.
        uuid = image.uuid;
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
        // Setters store what they are given, so a null argument replaces the empty-string default
        // and the matching getter then returns null.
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

    public void setHouseTypeLibrary(boolean isHouseTypeLibrary) {
        this.isHouseTypeLibrary = isHouseTypeLibrary;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getImageThumbPath() {
        return ImageThumbPath;
    }

    public void setImageThumbPath(String imageThumbPath) {
        ImageThumbPath = imageThumbPath;
    }

}
