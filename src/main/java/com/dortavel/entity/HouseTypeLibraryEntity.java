/*
 * Describes one image entry in a library: its id, type, description, and thumbnail and full-size
 * URLs, each exposed through a plain getter and setter pair. The check flag is local selection
 * state that no other field depends on. It is false on every new instance and changes only through
 * setCheck.
 */
package com.dortavel.entity;

public class HouseTypeLibraryEntity {
    private int    ImageId;
    /**
     * 图片类型
     */
    private int    ImageType;
    /**
     * 图片描述
     */
    private String ImageDesc;
    /**
     * 缩略图
     */
    private String   ThumbUrl;
    /**
     * 大图
     */
    private String BigUrl;

    private boolean check;//是否选中

    public int getImageId() {
        return ImageId;
    }

    public void setImageId(int ImageId) {
        this.ImageId = ImageId;
    }

    public int getImageType() {
        return ImageType;
    }

    public void setImageType(int ImageType) {
        this.ImageType = ImageType;
    }

    public String getImageDesc() {
        return ImageDesc;
    }

    public void setImageDesc(String ImageDesc) {
        this.ImageDesc = ImageDesc;
    }

    public String getThumbUrl() {
        return ThumbUrl;
    }

    public void setThumbUrl(String ThumbUrl) {
        this.ThumbUrl = ThumbUrl;
    }

    public String getBigUrl() {
        return BigUrl;
    }

    public void setBigUrl(String BigUrl) {
        this.BigUrl = BigUrl;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
