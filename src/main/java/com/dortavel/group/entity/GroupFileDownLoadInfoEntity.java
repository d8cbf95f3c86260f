/*
 * Public fields, no logic: a file entry's server-style details, plus lowercase fields for timing,
 * sizes, a local path, a state and a download flag.
 */
package com.dortavel.group.entity;

/**
 * Being Serializable, an instance can go through Java serialization, so any field added here must
 * also have a serializable type.
 */
public class GroupFileDownLoadInfoEntity implements java.io.Serializable {

    public int FileId;
    public String FileName;
    public int FileSize;
    public String DownloadUrl;
    public String FileMd5;
    public String ThumbUrl;
    public String FileExtension;
    public int FileType;
    public long UploadTime;
    public int UserId;
    public String UserName;
    public int GroupId;
    public String GroupName;
    public String GroupImage;
    public String ShareUrl;
    public boolean DeletePermissions;

    public long uploadTimeStamp;

    public long compeleteSize;//已完成量
    public long timeSize;
    public long totalSize;
    public String localFile;
    public int state;
    public boolean isDownload;
}
