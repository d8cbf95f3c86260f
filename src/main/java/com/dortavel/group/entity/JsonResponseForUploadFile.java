/*
 * Generic reply holder: a status code, a message, and two payloads typed T and V.
 */
package com.dortavel.group.entity;

/**
 * 文件上传返回实体类
 */
public class JsonResponseForUploadFile<T, V> {

    public int Status;
    public String Message;
    public  T Data;
    public V Other;

}
