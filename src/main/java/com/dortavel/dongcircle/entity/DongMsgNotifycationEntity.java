/*
 * Holds three circle id values, NewCircleId, ConcertCircleId and ChoicenessCircleId, and holds
 * data only.
 */
package com.dortavel.dongcircle.entity;

public class DongMsgNotifycationEntity {

  public int NewCircleId;
  public int ConcertCircleId;
  public int ChoicenessCircleId ;
}
