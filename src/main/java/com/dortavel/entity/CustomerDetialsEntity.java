package com.dortavel.entity;

/**
 * UserType and UserSex read 0 until set; 0 is not a listed sex value.
 */
public class CustomerDetialsEntity {
	public String NickName;//	string	昵称
	public String UserPhoto;//	string	头像
	public int UserType;//	int	用户类型0 经纪人  1 顾问  2 加入咚咚经纪人
	public int DemandsCount;//	int	客源数
	public int MatchingHouseSourcesCount;//	int	匹配房源数
	public int UserId;//  int	用户ID
	public boolean IsFriend;//	bool	是否加入
	public int UserSex;// int	用户性别 1：男 2：女
}
