/*
 * A page of DongDongCircleEntity results with PageSize and MyCollectCount counters; it holds data
 * only.
 */
package com.dortavel.dongcircle.entity;

import java.util.List;

public class CollectedDongCircleEntity {

  public int PageSize;
  public int MyCollectCount;
  public List<DongDongCircleEntity> ResultList;

}
