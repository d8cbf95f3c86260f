/*
 * Public fields, no logic: a file's id, name, size, MD5, download URL, status and message.
 */
package com.dortavel.group.entity;

public class CreateGroupFileEntity {

    public int FileId;
    public String FileName;
    public int FileSize;
    public String FileMd5;
    public String DownloadUrl;
    public int FileStatus;
    public String Message;
}
