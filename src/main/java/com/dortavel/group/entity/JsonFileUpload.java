/*
 * Public fields, no logic: a file's MD5, name, size as a long, and path.
 */
package com.dortavel.group.entity;

/**
 * 提交文件实体类
 */

public class JsonFileUpload {
    public String FileMd5;
    public String FileName;
    public long FileSize;
    public String filePath;
}
