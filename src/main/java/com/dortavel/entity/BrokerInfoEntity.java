package com.dortavel.entity;

/**
 * All four counts are plain ints and read 0 until they are set.
 */
public class BrokerInfoEntity {
	public int HouseCount;//    int	房源数
    public int DemandCount;//    int	客源数
    public int FavoriteDongCount;//    int	个人收藏楼盘动态数
    public int ComplainCount;//   int	 投诉数
}
