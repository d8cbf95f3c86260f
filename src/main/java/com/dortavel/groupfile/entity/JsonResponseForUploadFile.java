package com.dortavel.groupfile.entity;

/**
 * 上传文件返回json
 */
public class JsonResponseForUploadFile<T, V> {


    /**
     * Message : string, 响应信息
     * Status : int, 状态码
     * Data : 数据
     * Other : 附加数据
     */


    public String Message;
    /**
     * T types Data and V types Other, so one wrapper serves every response.
     */
    public int Status;
    public T Data;
    public V Other;




}
