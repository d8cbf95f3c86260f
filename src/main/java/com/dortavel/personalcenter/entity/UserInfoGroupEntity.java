package com.dortavel.personalcenter.entity;

/**
 * One circle shown for a user. GroupId is a number, while TribeId is kept as a string.
 */
public class UserInfoGroupEntity {
    public int GroupId;	        //圈ID
    public String TribeId;
    public String GroupName;	//圈名称
    public String GroupImage;	//圈图片地址
    public String GroupTypeName;//圈子类型名称
    public String AdminUserName;//管理员名称
    public String AdminUserFace;//管理员头像
    public String GroupIntro;	//圈简介
    public int GroupType;	    //圈类型
    public int LocationType;	//定位级别
    public String LocationName; //定位名称
    public String CreateTime;	//创建时间
    public int MemberCount;	    //用户数
    public int AdminUserId;	    //管理员Id
    public int Grade;	        //等级
    public int JoinStatus;	    //用户加入状态
    public int MemberLimit;	    //成员数上限
}
