/*
 * Public-field record of a user, with VType held both as an int and as the string VTypeStr.
 */
package com.dortavel.dongcircle.entity;

public class RecommendsUserEntity {


  public int UserId;
  public String  NickName;
  public int UserType;
  public int VType;
  public String  JobsText;
  public String  UserPhoto;
  public String VTypeStr;
}
