/*
 * A page of MyCirclePraiseEntity items, held in a field named ReplyList, together with a Pagesize
 * value.
 */
package com.dortavel.dongcircle.entity;

import java.util.List;

public class PraiseListEntity {

  public int Pagesize;
  public List<MyCirclePraiseEntity> ReplyList;
}
