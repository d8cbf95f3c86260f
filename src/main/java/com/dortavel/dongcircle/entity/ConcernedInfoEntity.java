/*
 * Wraps a list of ConcernedEntity with two count fields and an IsRecommendsConcert flag.
 */
package com.dortavel.dongcircle.entity;

import java.util.List;

public class ConcernedInfoEntity {

  public List<ConcernedEntity> ConcertList;
  public int ConcertTopicCount;
  public boolean IsRecommendsConcert;
  public int ConcertBolCount;
}
