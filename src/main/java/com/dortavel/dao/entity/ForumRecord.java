/*
 * Holds one eight-column row as mutable fields, with a plain getter and setter per field. Three
 * extra accessor pairs give other names to name, icon and flags, reading and writing those same
 * fields.
 */
package com.dortavel.dao.entity;

/**
 * A cached response, stored in table "cache" by CacheDao (page, type and key pick the entry).
 */
public class ForumRecord {

    /**
     * Boxed so it can be null before a key is assigned.
     */
    private Long id;
    private int type;
    private int sortOrder;
    private String name;
    private String description;
    private String icon;
    private int flags;
    private String url;

    public ForumRecord() {
    }

    /**
     * Unlike ChannelRecord, type and sortOrder come before name here. Both are ints, so mixing
     * them up still compiles.
     */
    public ForumRecord(Long id, int type, int sortOrder, String name, String description, String icon, int flags, String url) {
        this.id = id;
        this.type = type;
        this.sortOrder = sortOrder;
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.flags = flags;
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // Other names callers use for the same columns.
    public String getKey() {
        // Key is the name field: setKey("a") makes getName() return "a".
        return name;
    }

    public void setKey(String key) {
        this.name = key;
    }

    public String getUpdateDate() {
        // Update date is stored in icon, as a string.
        return icon;
    }

    public void setUpdateDate(String updateDate) {
        this.icon = updateDate;
    }

    public int getExpireDays() {
        // Expire days is flags; setExpireDays(7) makes getFlags() return 7.
        return flags;
    }

    public void setExpireDays(int expireDays) {
        this.flags = expireDays;
    }
}
