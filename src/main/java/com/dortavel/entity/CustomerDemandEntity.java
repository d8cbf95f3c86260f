package com.dortavel.entity;

/**
 * 全城搜索消息实体类
 * 
 */
public class CustomerDemandEntity {
	/**
	 * 需求ID  	需求的id
	 */
	public int DemandId;
	/**
	 * 用户ID  	用户id
	 **/
	public int UserId;
	/**
	 * 用户头像
	 */
	public String UserFace;
	/**
	 * 用户名称
	 **/
	public String UserName;
	/**
	 * 用户IDUID  	用户的聊天UID，字符串
	 **/
	public String UID;
	/**
	 * 需求的描述
	 **/
	public String Desc;
	/**
	 * 置业兴趣 	置业兴趣
	 **/
	public String UnitType;
	/**
	 * 需求时间
	 **/
	public String DateTime;
	/**
	 * 价格
	 */
	public String Price;
	/**
	 * 区域地区村画
	 **/
	public String District;
	/**
	 * 地铁线画
	 **/
	public String Subdistrict;
	/**
	 *  该经纪人是否已经帮他推荐了房源，并且被客户选中:IsInContacts:1：该经纪人中指的推荐人
	 **/
	public boolean IsInContacts;
	/**
	 * 已收到经纪人推荐条数（RecommendedSourceCount:当前有几个经纪人推荐了房源给该客户）
	 **/
	public int RecommendedSourceCount;
	/**
	 * 语音_url 	语音url
	 **/
	public String Voice;
	/**
	 * 语音长度 	语音长度
	 **/
	public int VoiceLength;

	/**
	 * Longitude and Latitude default to 0.0, so a 0,0 pair looks the same as no location.
	 * ProjectName stays null until filled.
	 */
	public double Longitude;
	public double Latitude;
	public String ProjectName;

}
