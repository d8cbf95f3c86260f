/*
 * Field-only holder of payment order parameters, each kept as a string, including sign and total
 * fee.
 */
package com.dortavel.entity;

public class AliDownOrderEntity {
	public String InputCharset;
	public String SignType;
	public String Sign;
	public String PaymentType;
	public String ItBPay;
	public String Service;
	public String OutTradeNo;
	public String Body;
	public String Subject;
	public String TotalFee;
}
