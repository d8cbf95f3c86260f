package com.dortavel.entity.circle;

/**
 * 上传图片entity
 */
public class UploadImageEntity {

    public String Data;   //上传后图片地址
    public int StatsCode; //状态码
    public String Message;  //信息
    /**
     * Typed as Object, so its content has no fixed shape here.
     */
    public Object Other;    //其他
}
