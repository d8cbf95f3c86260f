/*
 * Holds one ten-column row as mutable fields, with a plain getter and setter per field. Every
 * column except id also has a second accessor pair under another name that reads and writes the
 * same field. Each of those values therefore answers to two names, and a write through either is
 * seen through both.
 */
package com.dortavel.dao.entity;

/**
 * A house source being published (or its draft), stored in table "houseSource" by HouseSourceDao.
 */
public class MessageRecord {

    /**
     * Boxed id, null until a key is set. Unlike the int userId of the other records, userId below
     * is a String here.
     */
    private Long id;
    private String userId;
    private String content;
    private String image;
    private String localImage;
    private int status;
    private String remark;
    private int housesType;
    /**
     * Primitive long, so it reads 0 when never set.
     */
    private long updateTime;
    private int type;

    public MessageRecord() {
    }

    /**
     * Arguments are assigned in field order. content, image, localImage and remark are all strings
     * and can be swapped without a compile error.
     */
    public MessageRecord(Long id, String userId, String content, String image, String localImage, int status, String remark, int housesType, long updateTime, int type) {
        this.id = id;
        this.userId = userId;
        this.content = content;
        this.image = image;
        this.localImage = localImage;
        this.status = status;
        this.remark = remark;
        this.housesType = housesType;
        this.updateTime = updateTime;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLocalImage() {
        return localImage;
    }

    public void setLocalImage(String localImage) {
        this.localImage = localImage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getHousesType() {
        return housesType;
    }

    public void setHousesType(int housesType) {
        this.housesType = housesType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    // Other names callers use for the same columns.
    public String getSender() {
        // Sender is the userId string.
        return userId;
    }

    public void setSender(String sender) {
        this.userId = sender;
    }

    public String getReceiver() {
        // Receiver is stored in content, so setReceiver replaces the content.
        return content;
    }

    public void setReceiver(String receiver) {
        this.content = receiver;
    }

    public String getBody() {
        // Body is the image field, not content.
        return image;
    }

    public void setBody(String body) {
        this.image = body;
    }

    public String getSubject() {
        // Subject is localImage.
        return localImage;
    }

    public void setSubject(String subject) {
        this.localImage = subject;
    }

    public int getState() {
        // State and status are one int; setState(1) makes getStatus() return 1.
        return status;
    }

    public void setState(int state) {
        this.status = state;
    }

    public String getAttachment() {
        // Attachment is the remark field.
        return remark;
    }

    public void setAttachment(String attachment) {
        this.remark = attachment;
    }

    public int getFlags() {
        // Flags is housesType; setting either changes both.
        return housesType;
    }

    public void setFlags(int flags) {
        this.housesType = flags;
    }

    public long getSentTime() {
        // Sent time is updateTime; setSentTime(500) makes getUpdateTime() return 500.
        return updateTime;
    }

    public void setSentTime(long sentTime) {
        this.updateTime = sentTime;
    }

    public int getKind() {
        // Kind is the type field.
        return type;
    }

    public void setKind(int kind) {
        this.type = kind;
    }
}
