package com.dortavel.entity;

/**
 * tfgID is a String, while the user type is an int that starts at 0.
 */
public class Chat_Tfg {
	public int tfgUserType;// int false 发起一方用户类型 0 经纪人 1 顾问／客户 2 经纪人 3精选专家
	public String tfgName;// string false 发起一方用户名称
	public String tfgHeadImg;// string false 发起一方用户头像
	public String tfgID;// string false 发起的TFGID
}
