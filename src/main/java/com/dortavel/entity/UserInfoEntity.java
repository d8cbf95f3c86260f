/*
 * Holds a user's account summary as public fields: grade, star level, VIP and sign-in flags, and
 * many counters for bookings, complaints, houses, goods, friends, circles and follows. It also
 * carries point and money totals, a description, an ExtraEntity list and a DongUrlEntity.
 */
package com.dortavel.entity;

import java.util.ArrayList;

public class UserInfoEntity {

	public int Grade;
	public int ComplainCount;
	public boolean IsSign;
	public int BookingHouseCount;
	public int BookingHouseWatchingCount;
	public int UserCount;//UserCount=0 登陆状态，非0 退出登陆
	public boolean IsVip;
	public int BlackCount;
	public int DongPoint;
	public int EvaluationCount;
	public int ConcertMeCount;
	public String UserDesc;

	public int StarLevel;
	public int HouseCount;
	public int GoodsCount;
	public int MyConcertCount;
	public int FavoriteDongCount;
	public int DongMoney;

	public int DemandCount;
	public int FriendCount;
	public int MyCircleCount;
	public boolean IsHaveNewGoods;
	public boolean IsHaveDoublePoint;

	public ArrayList<ExtraEntity> ExtraList;
	public DongUrlEntity DongUrl;
}
