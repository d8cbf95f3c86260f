/*
 * Holds one seven-column row whose timestamps are kept as strings, with a plain getter and setter
 * per field. A second set of accessors under other names reads and writes those same fields, one
 * set for each column except id. Each of those columns therefore answers to two names, and a write
 * through either is seen through both.
 */
package com.dortavel.dao.entity;

/**
 * The anchor of one message sync of an IM account, stored in table "messageSync" by MessageSyncDao.
 */
public class CommentRecord {

    /**
     * Primitive long, unlike the boxed ids of the other records here, so a new object has id 0
     * rather than null.
     */
    private long id;
    private String imAccount;
    private String startMsgUuid;
    private String startMsgTime;
    private String endMsgTime;
    private int syncCount;
    private String createTime;

    public CommentRecord() {
    }

    public CommentRecord(long id, String imAccount, String startMsgUuid, String startMsgTime, String endMsgTime, int syncCount, String createTime) {
        this.id = id;
        this.imAccount = imAccount;
        this.startMsgUuid = startMsgUuid;
        this.startMsgTime = startMsgTime;
        this.endMsgTime = endMsgTime;
        this.syncCount = syncCount;
        this.createTime = createTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImAccount() {
        return imAccount;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    public String getStartMsgUuid() {
        return startMsgUuid;
    }

    public void setStartMsgUuid(String startMsgUuid) {
        this.startMsgUuid = startMsgUuid;
    }

    public String getStartMsgTime() {
        return startMsgTime;
    }

    public void setStartMsgTime(String startMsgTime) {
        this.startMsgTime = startMsgTime;
    }

    public String getEndMsgTime() {
        return endMsgTime;
    }

    public void setEndMsgTime(String endMsgTime) {
        this.endMsgTime = endMsgTime;
    }

    public int getSyncCount() {
        return syncCount;
    }

    public void setSyncCount(int syncCount) {
        this.syncCount = syncCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    // Other names callers use for the same columns.
    public String getAuthor() {
        // Author is imAccount; setAuthor replaces the account.
        return imAccount;
    }

    public void setAuthor(String author) {
        this.imAccount = author;
    }

    public String getContent() {
        // Content is stored in startMsgUuid.
        return startMsgUuid;
    }

    public void setContent(String content) {
        this.startMsgUuid = content;
    }

    public String getReplyTo() {
        // Reply-to shares startMsgTime.
        return startMsgTime;
    }

    public void setReplyTo(String replyTo) {
        this.startMsgTime = replyTo;
    }

    public String getAvatar() {
        // Avatar is endMsgTime; both are strings.
        return endMsgTime;
    }

    public void setAvatar(String avatar) {
        this.endMsgTime = avatar;
    }

    public int getLikes() {
        // Likes is syncCount: setLikes(4) makes getSyncCount() return 4.
        return syncCount;
    }

    public void setLikes(int likes) {
        this.syncCount = likes;
    }

    public String getDevice() {
        // Device overwrites createTime, the same string field.
        return createTime;
    }

    public void setDevice(String device) {
        this.createTime = device;
    }
}
