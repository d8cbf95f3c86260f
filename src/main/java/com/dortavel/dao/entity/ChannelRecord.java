/*
 * Holds one nine-column row as mutable fields, filled by setters or by the all-fields constructor,
 * with one plain getter and setter per field and no checks or derived values.
 */
package com.dortavel.dao.entity;

/**
 * A group dynamic or promotion draft, stored in table "groupContent" by GroupContentDao.
 */
public class ChannelRecord {

    /**
     * Boxed so it can be null before a key is assigned; the int fields start at 0 and the strings
     * at null.
     */
    private Long id;
    private int type;
    private String name;
    private int sortOrder;
    private String description;
    private String icon;
    private int flags;
    private int level;
    private String url;

    public ChannelRecord() {
    }

    /**
     * Parameters follow field order, with name before sortOrder. The four int parameters type,
     * sortOrder, flags and level can be passed in the wrong order without a compile error.
     */
    public ChannelRecord(Long id, int type, String name, int sortOrder, String description, String icon, int flags, int level, String url) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.sortOrder = sortOrder;
        this.description = description;
        this.icon = icon;
        this.flags = flags;
        this.level = level;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
