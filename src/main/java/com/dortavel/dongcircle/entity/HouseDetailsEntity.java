/*
 * Public-field record of a listing's details and broker info. Most values, including Pirce, Area
 * and UID, are strings, while BuildingArea is a double and BrokerId, SourceId and SourceType are
 * ints; no conversion between these types happens here.
 */
package com.dortavel.dongcircle.entity;

public class HouseDetailsEntity {


  public String Area;
  public int BrokerId;
  public String Decoration;
  public String Fangxing;
  public String Floor;
  public String HouseImages;
  public String HouseInfo;
  public String HouseSpecial;
  public String HuXing;
  public boolean IsActive;
  public boolean IsCollect;
  public boolean IsRecommend;
  public String Orientations;
  public String Pirce;
  public String ProjectImg;
  public String ProjectName;
  public int SourceId;
  public int SourceType;
  public String SourceUrl;
  public String TelePhoneNum;
  public String UID;
  public int BrokerUserType;
  public double BuildingArea ;//建筑面积
}
