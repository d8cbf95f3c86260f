/*
 * Plain holder for one page of keyword search results: circle, user and topic lists plus a
 * page-size value.
 */
package com.dortavel.search.entity;

import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.entity.TopicSearchEntity;

import java.util.List;

public class SearchResultEntity {
    public int Pagesize;
    public List<DongDongCircleEntity> CircleList;
    public List<UserListItemEntity> UserList;
    public List<TopicSearchEntity> TopicList;
}
