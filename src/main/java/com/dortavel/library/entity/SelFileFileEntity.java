/*
 * A plain Serializable holder: every field is private, and each setter stores its value unchanged.
 * The ints read 0 and the strings null until set.
 */
package com.dortavel.library.entity;

import java.io.Serializable;

/**
 * An image or video found in the media store, with the folder (bucket) it lies in.
 */
public class SelFileFileEntity implements Serializable {
    private int image_id;
    private int bucketId;
    private String name;
    private String path;
    private int is_treated;

    public int getImage_id() {
        return image_id;
    }

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getIs_treated() {
        return is_treated;
    }

    public void setIs_treated(int is_treated) {
        this.is_treated = is_treated;
    }
}
