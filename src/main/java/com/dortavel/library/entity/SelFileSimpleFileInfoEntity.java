/*
 * Plain data holder for one entry of the folder browser. OtherFragment's scan thread fills every
 * field from a java.io.File, and the list adapter reads them back. There is no logic here: each
 * getter returns what its setter last stored, and unset fields keep Java's defaults (null, 0,
 * false).
 */
package com.dortavel.library.entity;

import com.dortavel.library.file.FileUtils.FileType;

/**
 * A file or folder shown by the file browser: for a folder, fileSize is its number of entries.
 */
public class SelFileSimpleFileInfoEntity {
    private String name;
    private String path;
    private long fileSize;
    private long createTime;
    /**
     * TYPE_FOLDER for a directory; for anything else, the type FileUtils derives from the absolute
     * path.
     */
    private FileType fileType;
    /**
     * The scanner sets this from whether the entry's absolute path is already in the fragment's
     * selected paths.
     */
    private boolean checked;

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

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
