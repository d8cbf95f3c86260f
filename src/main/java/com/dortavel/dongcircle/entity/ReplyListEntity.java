/*
 * A page of MyCircleReplyEntity items in ReplyList, with a Pagesize value.
 */
package com.dortavel.dongcircle.entity;

import java.util.List;

public class ReplyListEntity {
  public int Pagesize;
  public List<MyCircleReplyEntity> ReplyList;
}
