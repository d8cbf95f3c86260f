package com.dortavel.entity;

/**
 * Price and both areas are text; SourceId is the only numeric field.
 */
public class HouseDetailsV2Entity {
	public String ProjectName;//	string	房源名称
	public String HuXing;//	string	户型
	public String BuildingArea;//	string	建面
	public String Area;//	string	面积
	public String Pirce;//	string	售价
	public int SourceId;//	int	房源Id
    public String ProjectImg;//  string	楼盘图片
    public String SourceUrl;// 房源链接
}
