/*
 * A page of DongDongCircleEntity items, stored in ReplyList, plus a Pagesize value.
 */
package com.dortavel.dongcircle.entity;

import java.util.ArrayList;

public class SendPraiseEntity {

  public int Pagesize;
  public ArrayList<DongDongCircleEntity> ReplyList;
}
