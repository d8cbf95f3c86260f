/*
 * Public-field record tying a CircleId to text, a nickname, a user photo, one image's id with
 * large and small URLs, and an IsHas flag.
 */
package com.dortavel.dongcircle.entity;

public class DongCircleRelationEntity {

  public int    CircleId;
  public boolean     IsHas;
  public String  ContentText;
  public String  Nickname;
  public int ImgId;
  public String  ImgBigUrl;
  public String  ImgSmallUrl;
  public String  UserPhoto;//用户图片
}
