package com.dortavel.bean;

/**
 * A photo picked or taken for upload: its file path, the Base64 of the scaled image and of its
 * thumbnail, its type (1 = photo) and a description.
 */
public class PhotoItem {
    private String path;
    private String data;
    private String thumbData;
    private int type;
    private String desc;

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
}
