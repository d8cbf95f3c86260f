/*
 * Field-only record of one service account with name, phone, photo, type and chat flag.
 */
package com.dortavel.entity;

public class CustomServiceEntity {
    public String GZHName;    //公众号名称
    public String GZHPhone;    //公众号电话
    public String GZHPhoto;   //公众号头像链接
    public int GZHType;     // 公众号类型 1房产公众号，2其它公众号，默认1，其它公众号无聊天入口
    public int GZHId;
    public boolean IsCommunicate;
}
