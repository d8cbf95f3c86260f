package com.dortavel.entity;

/**
 * 该实体类是用于东圈动态图片列表
 * 
 */
public class DongCircleImageEntity {
	/**
	 * 图片ID
	 */
	public int ImgId;
	/**
	 * 原图大图
	 **/
	public String ImgBigUrl;
	/**
	 * 小图/微图
	 **/
	public String ImgSmallUrl;
	/**
	 * 图片宽度
	 **/
	public int ImgWidth;
	/** 图片高度 **/
	public int ImgHeigth;
	/** 是否已经标签(0:未标签 1：已打标签) **/
	public int HasLable;

}
