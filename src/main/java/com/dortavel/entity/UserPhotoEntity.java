/*
 * User card data. UID is an int here, unlike the String UID in the other entities shown.
 */
package com.dortavel.entity;

public class UserPhotoEntity {
	
	public String JobsText;
	public String  RemarkDesc; // 备注内容，如果为空不是备注
	public String RemarkName; // 备注名
	public String UserPhoto;
	public int UID;
	public int UserId;
	public int UserType;
	public int VType; // 认证类型
	public int FansCount;
	public String VTypeStr;
}
