package com.dortavel.entity;

import java.util.List;

/**
 * 新房返回消息
 */
public class NewHouseListEntity {
	public String Address;// 地址
	public int CircleId;// 圈子id
	public int FocusCount;// 关注数量
	/**
	 * IsHas is an int flag holding 0 or 1, not a boolean.
	 */
	public int IsHas;// =0没收藏 =1点过了
	public String ContentText;// 内容
	public int ImgId;// 图片Id
	/**
	 * Img is only a fragment; ImgBigUrl and ImgSmallUrl hold the complete addresses.
	 */
	public String Img;// 后台返回的地址片段
	public String ImgBigUrl;// 大图 全拼接地址
	public String ImgSmallUrl;// 小图 、圈子说说 全拼接地址
	public String OpenDate;// 开盘时间
	public String Price;// 均价
	public int ProjectId;// ID
	public String ProjectName;// 名称
	public String PostDate;// 发布时间

	public String PostDae;// 后台返回的跟easemobId相关联
	public String HuXing;// 户型
	public String Area;// 16000-25000 元/㎡

	public int UserType;
	public int UserId;
	public String UserName;
	public String UserPhoto;
	public int SellZt;// 销售状态
	public boolean IsCommunicate;
	public boolean IsConcert;
	public String DetailUrl;
	public String UID;

	/**
	 * ImageList stays null until assigned.
	 */
	public List<DongCircleImageEntity> ImageList;
	public int CircleBolUserType;// 点赞人类型

}
