package com.dortavel.groupfile.entity;

/**
 * Field names match the response keys listed below, so keep them identical when renaming.
 */
public class CreateGroupFileEntity {

    /**
     * Message : string, 响应信息
     * FileId : int,文件id
     * DownloadUrl : string, 下载文件的url
     * FileName: string, 文件名
     * FileSize: int, 文件大小
     * FileStatus:int, 文件状态
     * <p>
     * FileMd5: string, 文件Md5
     */

    public String Message;
    public int FileId;
    public String DownloadUrl;
    public String FileName;
    public int FileSize;
    public int FileStatus;
    public String FileMd5;


}
