/*
 * Holds a list of TopicSearchEntity entries and an IsRecommendsConcert flag, with no behavior.
 */
package com.dortavel.dongcircle.entity;

import com.dortavel.entity.TopicSearchEntity;

import java.util.List;

public class ConcerendTopiInfo {

  public boolean IsRecommendsConcert;
  public List<TopicSearchEntity> TopicList;
}
