/*
 * One page of DongDongCircleEntity items with LastCircleId, PageSize and an attached
 * SearchAdEntity.
 */
package com.dortavel.dongcircle.entity;

import com.dortavel.search.entity.SearchAdEntity;

import java.util.ArrayList;

public class JsonDongCircleEntity {

  public int LastCircleId;
  public int PageSize;
  public ArrayList<DongDongCircleEntity> CircleList;
  public SearchAdEntity AdInfo;
}
