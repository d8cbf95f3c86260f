/*
 * Describes a shared file (id, name, download and thumbnail links, extension, and a numeric file
 * type) as an attachment with type 11. readFields and buildData use the same six keys, so values
 * survive a send and re-parse. Only the id, name, type and thumbnail have getters.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAttachment2 extends BaseAttachment {
    private int fileId = 0;
    private String fileName = "";
    private String downloadUrl = "";
    private String fileExtension = "";
    /**
     * Starts at 8 rather than 0 and keeps that value if the read stops before "fileType".
     */
    private int fileType = 8;
    private String thumbUrl = "";

    public FileAttachment2() {
        super(11);
    }

    @Override
    protected void readFields(JSONObject data) {
        try {
            // Keys are read in order, and the first missing or mistyped one ends the read, leaving
            // later fields at their defaults.
            fileId = data.getInt("fileId");
            fileName = data.getString("fileName");
            downloadUrl = data.getString("downloadUrl");
            fileExtension = data.getString("fileExtension");
            fileType = data.getInt("fileType");
            thumbUrl = data.getString("thumbUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("fileId", fileId);
            data.put("fileName", fileName);
            data.put("downloadUrl", downloadUrl);
            data.put("fileExtension", fileExtension);
            data.put("fileType", fileType);
            data.put("thumbUrl", thumbUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public int getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
