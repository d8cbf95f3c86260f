/*
 * Holds one fourteen-column row as mutable fields, with a plain getter and setter per field;
 * nothing is aliased, checked or derived. It carries a key, value and group, several texts, two
 * ints (rank and position), a long updatedAt, and the imageUrl and thumbImageUrl strings.
 */
package com.dortavel.dao.entity;

/**
 * An image picked for a post or comment draft (path, description, the post it belongs to), stored by PostImageDao.
 */
public class SettingRecord {

    /**
     * Boxed so it can be null before a key is assigned; rank and position default to 0 and
     * updatedAt to 0L.
     */
    private Long id;
    private String value;
    private String group;
    private String key;
    /**
     * A String, not a boolean, so callers choose its text values; a new record holds null here.
     */
    private String enabled;
    private int rank;
    /**
     * The only long column besides id; it starts at 0 when unset.
     */
    private long updatedAt;
    private String hint;
    private String link;
    private String name;
    private int position;
    private String note;
    private String imageUrl;
    private String thumbImageUrl;

    public SettingRecord() {
    }

    /**
     * Parameters follow field order. Ten of them are Strings, so two swapped texts such as
     * imageUrl and thumbImageUrl still compile.
     */
    public SettingRecord(Long id, String value, String group, String key, String enabled, int rank, long updatedAt, String hint, String link, String name, int position, String note, String imageUrl, String thumbImageUrl) {
        this.id = id;
        this.value = value;
        this.group = group;
        this.key = key;
        this.enabled = enabled;
        this.rank = rank;
        this.updatedAt = updatedAt;
        this.hint = hint;
        this.link = link;
        this.name = name;
        this.position = position;
        this.note = note;
        this.imageUrl = imageUrl;
        this.thumbImageUrl = thumbImageUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    /**
     * Set independently of imageUrl; nothing here keeps the two in step.
     */
    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }
}
