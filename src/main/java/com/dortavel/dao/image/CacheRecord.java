/*
 * Holds one cached entry as a plain serializable object: a string key, user id, type, description,
 * content, creation and deadline text, an expiry number, extra text, version and status. Each
 * setter stores its argument and each getter returns it, with no checks.
 */
package com.dortavel.dao.image;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; changing its members
 * makes earlier serialized copies unreadable.
 */
public class CacheRecord implements Serializable
{
    private String key;
    private int userId;
    private int type;
    private String description;
    private String content;
    private String createdTime;
    private String deadline;
    private int expiryTime;
    private String extra;
    private int version;
    private int status;

    public String getKey() { return key; }

    public int getUserId() { return userId; }

    /**
     * Boxes the int into an Integer, so the result is never null; an unset type gives 0.
     */
    public Integer getType() { return type; }

    public String getDescription() { return description; }

    public String getContent() { return content; }

    public String getCreatedTime() { return createdTime; }

    public int getExpiryTime() { return expiryTime; }

    public String getExtra() { return extra; }

    public void setKey(String value) { key = value; }

    public void setUserId(int value) { userId = value; }

    public void setType(int value) { type = value; }

    public void setDescription(String value) { description = value; }

    public void setContent(String value) { content = value; }

    public void setCreatedTime(String value) { createdTime = value; }

    public void setExpiryTime(int value) { expiryTime = value; }

    public void setExtra(String value) { extra = value; }

    public void setVersion(int value) { version = value; }

    public void setStatus(int value) { status = value; }

    public int getStatus() {
        return status;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }
}
