/*
 * Three int fields, UserId, UserType and ConcertStatus; the class holds data only.
 */
package com.dortavel.dongcircle.entity;

public class UserAttentionEntity {


  public int     UserId;
  public int     UserType;
  public int   ConcertStatus;
}
