/*
 * Response body of an image upload: a data string, a status code, a message and an untyped extra
 * value.
 */
package com.dortavel.circle.entity;

/**
 * 上传图片返回实体类
 */
public class UploadImageEntity {

    public String Data;
    public int StatsCode;
    public String Message;
    public Object Other;
}
