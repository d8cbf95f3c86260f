/*
 * Holds one demand with location, price, voice and area fields. AreaId is a String while most
 * other ids are ints, and Price and PriceStr sit side by side.
 */
package com.dortavel.entity;

public class TaDemandEntity {

	public int DemandId;
	public int DemandState;
	public int HouseSouceCount;
	public int Huxing;
	public String HuxingStr;
	public boolean IsActive;
	public double Lat;
	public double Lng;
	public String Location;
	public String Message;
	public int Price;
	public String PriceStr;
	public int ResponseBrokerCount;
	public String Voice;
	public int VoiceLength;
	public String AreaName;
	public String Date;
	public String AreaId;
	public String ProjectName;
	public int ProjectId;
	public int XZQId;
	public String XZQName;
	
}
