package com.dortavel.groupfile.entity;

/**
 * 上传文件信息json
 */
public class JsonFileUpload {

    /**
     * FileMd5 : string,文件数据md5
     * FileName:string,文件名称
     * FileSize: long,文件大小
     */
    public String FileMd5;
    public String FileName;
    /**
     * This is a long, unlike the int FileSize in CreateGroupFileEntity, so files over 2 GB fit.
     */
    public long FileSize;

    public String filePath;

}
