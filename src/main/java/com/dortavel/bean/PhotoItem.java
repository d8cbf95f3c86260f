package com.dortavel.bean;

/**
 * A photo picked or taken for upload: its file path, the Base64 of the scaled image and of its
 * thumbnail, its type (1 = photo) and a description. Staged in ImageCacheManager it also has its
 * row id, a smaller copy (thumbPath), its status (0 not handled yet), its source and whether it
 * is a file of this device (uploaded "true").
 */
public class PhotoItem {
    private int id;
    private String path;
    private String data;
    private String thumbData;
    private int type;
    private String desc;
    private int status;
    private int source;
    private String thumbPath;
    private String uploaded;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setThumbData(String thumbData) {
        this.thumbData = thumbData;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setUploaded(String uploaded) {
        this.uploaded = uploaded;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSource() {
        return source;
    }

    public String getUploaded() {
        return uploaded;
    }
}
