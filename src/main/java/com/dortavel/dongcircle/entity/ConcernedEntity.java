/*
 * Public-field record for one user entry, with a ConcertStatus and with ConcertTime kept as a
 * string.
 */
package com.dortavel.dongcircle.entity;

public class ConcernedEntity {

  public int UserId;
  public int UserType;
  public String NickName;
  public String Signature;
  public int ConcertStatus;
  public String ConcertTime;
}
