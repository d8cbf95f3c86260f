/*
 * Data holder for one stored circle post: its text, link, location, images, linked house source,
 * visibility, topics and send state, kept in private fields with plain getters and setters and no
 * logic of its own.
 */
package com.dortavel.bean;

/**
 * A dong circle post kept on the device until PostDongCircleService has sent it (table "circle" of
 * CircleDao). Status 0 waits to be sent, -1 failed.
 */
public class CircleRecord {
    /**
     * The row id of the stored post.
     */
    private int id;
    /**
     * The owner's id, kept as text.
     */
    private String userId;
    private String content;
    private String remark;
    private int sourceId;
    /**
     * Latitude and longitude are kept as text.
     */
    private String latitude;
    private String longitude;
    private String address;
    private int sourceType;
    /**
     * The images picked for the post, stored in one String.
     */
    private String imagePaths;
    /**
     * Thumbnails of those images, stored in one String.
     */
    private String imageThumbs;
    private int status;
    private int postType;
    private int shareType;
    /**
     * Kept as an int next to shareType.
     */
    private int showSquare;
    private String sourceJson;
    /**
     * An int kept with the record and set and read as given.
     */
    private int progress;
    /**
     * Topic ids kept as one String.
     */
    private String topicIds;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Sent as the post's Link. */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(String imagePaths) {
        this.imagePaths = imagePaths;
    }

    public String getImageThumbs() {
        return imageThumbs;
    }

    public void setImageThumbs(String imageThumbs) {
        this.imageThumbs = imageThumbs;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Sent as the post's ContentType: 1 text and images, 3 a shared house. */
    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    /** Sent as Invisible: who may see the post. */
    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getShowSquare() {
        return showSquare;
    }

    public void setShowSquare(int showSquare) {
        this.showSquare = showSquare;
    }

    /** The shared house's details as JSON (HouseDetailsEntity). */
    public String getSourceJson() {
        return sourceJson;
    }

    public void setSourceJson(String sourceJson) {
        this.sourceJson = sourceJson;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getTopicIds() {
        return topicIds;
    }

    public void setTopicIds(String topicIds) {
        this.topicIds = topicIds;
    }
}
