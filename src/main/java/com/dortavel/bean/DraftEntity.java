/*
 * Data holder for one stored house source, kept in private fields with getters, setters and a
 * constructor that takes every field. Several extra accessors are alternate names that read or
 * write an existing field: content is detailJson, imageListJson is imageJson, statusText, RStatus
 * and message are statusMessage, and sourceType is insertType. Writing through any of these names
 * changes what the others return.
 */
package com.dortavel.bean;

/**
 * A house source kept on the device: a draft, or one being published (status 0) or failed (status -1). insertType: 1 added, 2 knocked, 3 draft; postType: 1 sell, 2 rent.
 */
public class DraftEntity {

    private int id;
    private String userId;
    private String uuid;
    private String title;
    private String remark;
    /**
     * The source's details as JSON, also reached as content.
     */
    private String detailJson;
    /**
     * The chosen images as JSON, also reached as imageListJson.
     */
    private String imageJson;
    /**
     * JSON held apart from imageJson.
     */
    private String uploadedImagesJson;
    private String houseTypeJson;
    private String houseTypeImgJson;
    private int status;
    /**
     * The text shown with the status, reached under four names.
     */
    private String statusMessage;
    private int insertType;
    private int postType;
    /**
     * A long, unlike the String times elsewhere.
     */
    private long updateTime;

    public DraftEntity() {
    }

    /**
     * Arguments follow the field order; parameters of the same type can be swapped without a
     * compile error.
     */
    public DraftEntity(int id, String userId, String uuid, String title, String remark, String detailJson, String imageJson, String uploadedImagesJson, String houseTypeJson, String houseTypeImgJson, int status, String statusMessage, int insertType, int postType, long updateTime) {
        this.id = id;
        this.userId = userId;
        this.uuid = uuid;
        this.title = title;
        this.remark = remark;
        this.detailJson = detailJson;
        this.imageJson = imageJson;
        this.uploadedImagesJson = uploadedImagesJson;
        this.houseTypeJson = houseTypeJson;
        this.houseTypeImgJson = houseTypeImgJson;
        this.status = status;
        this.statusMessage = statusMessage;
        this.insertType = insertType;
        this.postType = postType;
        this.updateTime = updateTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDetailJson() {
        return detailJson;
    }

    public void setDetailJson(String detailJson) {
        this.detailJson = detailJson;
    }

    public String getImageJson() {
        return imageJson;
    }

    public void setImageJson(String imageJson) {
        this.imageJson = imageJson;
    }

    public String getUploadedImagesJson() {
        return uploadedImagesJson;
    }

    public void setUploadedImagesJson(String uploadedImagesJson) {
        this.uploadedImagesJson = uploadedImagesJson;
    }

    public String getHouseTypeJson() {
        return houseTypeJson;
    }

    public void setHouseTypeJson(String houseTypeJson) {
        this.houseTypeJson = houseTypeJson;
    }

    public String getHouseTypeImgJson() {
        return houseTypeImgJson;
    }

    public void setHouseTypeImgJson(String houseTypeImgJson) {
        this.houseTypeImgJson = houseTypeImgJson;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public int getInsertType() {
        return insertType;
    }

    public void setInsertType(int insertType) {
        this.insertType = insertType;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    // Other names callers use for the same columns.
    public String getContent() {
        // getContent returns detailJson.
        return detailJson;
    }

    public void setContent(String content) {
        this.detailJson = content;
    }

    public String getImageListJson() {
        // Same field as getImageJson.
        return imageJson;
    }

    public void setImageListJson(String imageListJson) {
        this.imageJson = imageListJson;
    }

    /**
     * setMessage("x") makes this, getRStatus and getStatusText return "x".
     */
    public String getStatusText() {
        return statusMessage;
    }

    public String getRStatus() {
        return statusMessage;
    }

    public void setStatusText(String statusText) {
        this.statusMessage = statusText;
    }

    public String getMessage() {
        return statusMessage;
    }

    public void setMessage(String message) {
        this.statusMessage = message;
    }

    /**
     * Returns insertType, so its values are the insert types 1 to 3, not post types.
     */
    public int getSourceType() {
        return insertType;
    }

    public void setSourceType(int sourceType) {
        this.insertType = sourceType;
    }
}
