/*
 * Serializable folder record of a media folder, with its count, size, thumbnail and edit time,
 * plus the images and files inside it.
 */
package com.dortavel.entity;

import com.dortavel.dao.image.CacheRecord;
import com.dortavel.library.entity.SelFileFileEntity;

import java.io.Serializable;
import java.util.LinkedList;

public class FolderEntity implements Serializable{
    public int imageCount;
    public String FolderName;
    public String path;
    public int fileType;//图片类型0,1,2
    public String fileSize;
    public long size;
    public String thumbPath;
    public long fileEditDate;
    public String ImageUrl;
    public int bucketId;
    /**
     * Both lists start empty rather than null; serializing a folder also serializes every element,
     * so a non-serializable CacheRecord or SelFileFileEntity makes it fail with
     * NotSerializableException.
     */
    public LinkedList<CacheRecord> images = new LinkedList<>();
    public boolean isSelected;
    public LinkedList<SelFileFileEntity> fileList = new LinkedList<>();
}
