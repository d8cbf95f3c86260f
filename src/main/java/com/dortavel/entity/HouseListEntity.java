/*
 * Holds a house list row, its price and whether it is checked.
 */
package com.dortavel.entity;

public class HouseListEntity {
	public int HouseId;//	int	MyHouse中的ID,添加房源时使用
	public String title;
	public String description;
	public int price;
	public boolean isCheck;
	public String brokerHeader;
}
