/*
 * Holds one second-hand house post with its project, price, images and flags, all public and with
 * no methods or checks.
 */
package com.dortavel.entity;

import java.util.List;

/**
 * 
 * 二手房的
 * 
 */
public class SecondHandHouseEntity {
	public int CircleId;
	public String ContentText;
	public String PostDate;
	public int IsHas;// 0 未点 1 点了
	public String Area; // 245.11㎡
	public int BrokerId;
	public String CircleUserName;// 楼主的名称
	public int FavoriteCount;
	public int GlobalId;

	public String Price; // 14000元/㎡
	public String ProjectDesc;
	public String ProjectName;
	public String ProjectPhotoUrl;
	public String TargetUrl;
	/**
	 * A numeric price held apart from the Price string, which carries its unit text as in the
	 * example beside it.
	 */
	public double ProjectPrice;
	public String Address;
	public int SourceId;
	public String WYMC;
	public String WYMCImg;
	public List<DongCircleImageEntity> ImageList;
	public boolean IsRecommend;// 是否有推荐经纪人
	public int TopicId;// 关联话题的Id
	public int ContentType;// 类型
	public boolean IsFavorite;// 是否收藏
	public boolean IsCollectSource;// 是否对楼盘收藏
}
