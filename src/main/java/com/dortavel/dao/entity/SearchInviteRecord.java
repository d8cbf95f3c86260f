/*
 * Holds one invited-user row, made of an int userId, the userName and userFace strings and a time,
 * with plain accessors.
 */
package com.dortavel.dao.entity;

/**
 * A user who was invited to answer a question, with the time of the last invite; stored by SearchInviteDao.
 */
public class SearchInviteRecord {

    /**
     * Boxed so it can be null before a key is assigned.
     */
    private Long id;
    /**
     * SearchInviteQuery.findInvite matches on this id alone.
     */
    private int userId;
    private String userName;
    private String userFace;
    /**
     * getInviteUsers sorts on this, largest first. It then copies only userId, userName and
     * userFace into each SearchInviteUserEntity.
     */
    private long time;

    public SearchInviteRecord() {
    }

    public SearchInviteRecord(Long id, int userId, String userName, String userFace, long time) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.userFace = userFace;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserFace() {
        return userFace;
    }

    public void setUserFace(String userFace) {
        this.userFace = userFace;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
