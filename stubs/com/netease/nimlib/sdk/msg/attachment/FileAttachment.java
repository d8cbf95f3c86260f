// Stand-in for NetEase NIM SDK FileAttachment: a file carried by a message. The local IM service keeps its own copy of
// a sent file (as the cloud's upload would), so the path and url of a sent file are that copy's.
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.local.ImStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class FileAttachment implements MsgAttachment {
    protected String path;
    protected long size;
    protected String md5;
    protected String url;
    protected String displayName;
    protected String extension;

    public FileAttachment() {
    }

    /** The local file, or null when it is not (or no longer) on this device. */
    public String getPath() {
        return path != null && new File(path).exists() ? path : null;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Where the file is or would be kept on this device. */
    public String getPathForSave() {
        if (path != null) {
            return path;
        }
        return new File(ImStore.get().storageDir(), getFileName()).getPath();
    }

    /** The thumbnail: the file itself, when it is on this device. */
    public String getThumbPath() {
        return getPath();
    }

    public String getThumbPathForSave() {
        return getPathForSave();
    }

    public String getFileName() {
        if (path != null) {
            return new File(path).getName();
        }
        String base = md5 != null ? md5 : String.valueOf(url == null ? 0 : url.hashCode());
        return extension == null ? base : base + "." + extension;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    protected void putExtras(JSONObject json) throws JSONException {
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            if (!send && path != null) {
                json.put("path", path);
            }
            json.put("size", size);
            json.putOpt("md5", md5);
            json.putOpt("url", url);
            json.putOpt("name", displayName);
            json.putOpt("ext", extension);
            putExtras(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
