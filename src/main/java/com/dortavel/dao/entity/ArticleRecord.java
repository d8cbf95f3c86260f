/*
 * Holds one row of seventeen columns as mutable fields, filled either by setters or by the
 * all-fields constructor. Each column has its usual getter and setter. Fifteen of them also have a
 * second pair under another name that reads and writes the very same field, so a value set through
 * one name is what the other name returns. Nothing is validated or derived; every accessor is a
 * plain read or write.
 */
package com.dortavel.dao.entity;

/**
 * A group file upload or download task, stored in table "groupFile" by GroupFileDao.
 */
public class ArticleRecord {

    /**
     * Boxed Long so a row not yet given a key can hold null; every other number here is a
     * primitive that starts at 0.
     */
    private Long id;
    private int threadId;
    private long startPos;
    private long endPos;
    private long completeSize;
    private String url;
    private int userId;
    private int type;
    private int state;
    private int fileId;
    private String fileName;
    private long uploadTimeStamp;
    private long timeSize;
    private int groupId;
    private long totalSize;
    private String uploadTime;
    private String userName;

    public ArticleRecord() {
    }

    /**
     * Arguments are assigned in field order. startPos, endPos and completeSize are all long, so
     * swapping them compiles and silently stores the wrong values.
     */
    public ArticleRecord(Long id, int threadId, long startPos, long endPos, long completeSize, String url, int userId, int type, int state, int fileId, String fileName, long uploadTimeStamp, long timeSize, int groupId, long totalSize, String uploadTime, String userName) {
        this.id = id;
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.completeSize = completeSize;
        this.url = url;
        this.userId = userId;
        this.type = type;
        this.state = state;
        this.fileId = fileId;
        this.fileName = fileName;
        this.uploadTimeStamp = uploadTimeStamp;
        this.timeSize = timeSize;
        this.groupId = groupId;
        this.totalSize = totalSize;
        this.uploadTime = uploadTime;
        this.userName = userName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public long getStartPos() {
        return startPos;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public long getEndPos() {
        return endPos;
    }

    public void setEndPos(long endPos) {
        this.endPos = endPos;
    }

    public long getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getUploadTimeStamp() {
        return uploadTimeStamp;
    }

    public void setUploadTimeStamp(long uploadTimeStamp) {
        this.uploadTimeStamp = uploadTimeStamp;
    }

    public long getTimeSize() {
        return timeSize;
    }

    public void setTimeSize(long timeSize) {
        this.timeSize = timeSize;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    // Other names callers use for the same columns.
    public int getRank() {
        // Rank shares fileId: after setRank(7), getFileId() also returns 7.
        return fileId;
    }

    public void setRank(int rank) {
        this.fileId = rank;
    }

    public String getSummary() {
        // Summary is the fileName field; either setter overwrites the value seen under the other
        // name.
        return fileName;
    }

    public void setSummary(String summary) {
        this.fileName = summary;
    }

    public String getTitle() {
        // Title is stored in url, so setTitle replaces the url.
        return url;
    }

    public void setTitle(String title) {
        this.url = title;
    }

    public String getLink() {
        // Link is kept in userName; setLink changes what getUserName returns.
        return userName;
    }

    public void setLink(String link) {
        this.userName = link;
    }

    public int getScore() {
        // Score and state are one field; setScore(3) makes getState() return 3.
        return state;
    }

    public void setScore(int score) {
        this.state = score;
    }

    public long getLastVisit() {
        // Last visit lives in totalSize, a long like it.
        return totalSize;
    }

    public void setLastVisit(long lastVisit) {
        this.totalSize = lastVisit;
    }

    public long getViewCount() {
        // View count is completeSize, so the two never hold different values.
        return completeSize;
    }

    public void setViewCount(long viewCount) {
        this.completeSize = viewCount;
    }

    public String getCover() {
        // Cover is the uploadTime string.
        return uploadTime;
    }

    public void setCover(String cover) {
        this.uploadTime = cover;
    }

    public int getPriority() {
        // Priority is type; setting either changes both.
        return type;
    }

    public void setPriority(int priority) {
        this.type = priority;
    }

    public int getStatus() {
        // Status is userId: setStatus(2) leaves getUserId() returning 2.
        return userId;
    }

    public void setStatus(int status) {
        this.userId = status;
    }

    public int getLevel() {
        // Level is the groupId field.
        return groupId;
    }

    public void setLevel(int level) {
        this.groupId = level;
    }

    public long getCreateTime() {
        // Create time is startPos; setCreateTime(1000) makes getStartPos() return 1000.
        return startPos;
    }

    public void setCreateTime(long createTime) {
        this.startPos = createTime;
    }

    public long getUpdateTime() {
        // Update time shares endPos.
        return endPos;
    }

    public void setUpdateTime(long updateTime) {
        this.endPos = updateTime;
    }

    public long getPublishTime() {
        // Publish time is uploadTimeStamp.
        return uploadTimeStamp;
    }

    public void setPublishTime(long publishTime) {
        this.uploadTimeStamp = publishTime;
    }

    public long getExpireTime() {
        // Expire time is timeSize, so setting it overwrites the time size.
        return timeSize;
    }

    public void setExpireTime(long expireTime) {
        this.timeSize = expireTime;
    }
}
