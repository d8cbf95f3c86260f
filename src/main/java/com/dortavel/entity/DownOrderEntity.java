/*
 * Field-only payment order record; Timestamp and PartnerId are ints, the rest strings.
 */
package com.dortavel.entity;

public class DownOrderEntity {
	public String Appid;
	public int Timestamp;
	public String NonceStr;
	public int PartnerId;
	public String PrepayId;
	public String Package;
	public String Sign;
	public String OutTradeNo;
}
