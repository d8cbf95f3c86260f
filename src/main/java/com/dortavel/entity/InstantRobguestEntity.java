package com.dortavel.entity;

/**
 * 该实体类是用于即时抢客推荐客户数据实体类
 * 
 */
public class InstantRobguestEntity {
	// 用户id
	public int UserId;
	// 用户姓名
	public String UserName;
	// 客户购房需求 居室 0=不限 1=一居(1室0厅) 2=二居(2室/2室1厅) 3=三居(3室/3室1厅/3室2厅及以上)
	// 4=四居及以上)
	public int HuxingId;
	// 户型:比如(1室0厅)、2室1厅、3室2厅
	public String UnitType;
	// 价格区间起
	public int PriceFrom;
	// 价格区间止
	public int PriceTo;
	// 价格区间文字描述
	public String Price;
	// 楼盘名称
	public String ProjectName;
	// 所属地区名称
	public String District;
	// 所属地铁名称
	public String SubDistrict;
	// 经度
	public double Longitude;
	// 纬度
	public double Latitude;
	// 用户头像
	public String UserFace;
	// 收到客户时间
	public String CreateDate;
	// 从3分钟到0秒钟
	public int CountSecond;
	// 需求类型
	public int DemandType;
	// 需求状态（忽略全部时回传）
	public int DemandState;
	// 推送追踪号（忽略时与 DemandId 一起回传）
	public String TraceId;
	// 0为没有 1为已经打开过
	public int HasKnockSource;
	/**
	 * DemandPushId and DemandId are separate ints, both 0 until filled. CountSecond above spans
	 * 180 seconds down to 0.
	 */
	public int DemandPushId;
	// 价格区间id
	public int AreaId;
	public int DemandId;

}
