/*
 * A serializable record shared by folder and file lists; the adapters use ImageUrl as a file's
 * identity, FolderName as its shown name, and isSelected for the check mark.
 */
package com.dortavel.library.entity;

import java.io.Serializable;
import java.util.LinkedList;

public class SelFileFolderEntity implements Serializable {
    public int bucketId;
    public String ImageUrl;
    public String FolderName;
    public String thumbPath;
    public String path;
    public int imageCount;
    public boolean isSelected;
    public long size;
    public String fileSize;
    public long fileEditDate;
    public int fileType;
    public LinkedList<SelFileFileEntity> fileList = new LinkedList<SelFileFileEntity>();
}
