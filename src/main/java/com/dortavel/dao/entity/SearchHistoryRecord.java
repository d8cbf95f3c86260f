/*
 * Holds one search-history row, made of owner id, keyword and a time, with plain accessors.
 */
package com.dortavel.dao.entity;

/**
 * A keyword a user searched for, with the time of its last use; stored by SearchHistoryDao.
 */
public class SearchHistoryRecord {

    /**
     * Boxed so it can be null before a key is assigned.
     */
    private Long id;
    /**
     * SearchHistoryQuery filters on this int in every lookup.
     */
    private int userId;
    private String keyword;
    /**
     * getRecentKeywords sorts on this value, largest first.
     */
    private long time;

    public SearchHistoryRecord() {
    }

    public SearchHistoryRecord(Long id, int userId, String keyword, long time) {
        this.id = id;
        this.userId = userId;
        this.keyword = keyword;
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

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
