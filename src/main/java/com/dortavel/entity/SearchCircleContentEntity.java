/*
 * Groups search results: one ad, plus lists of circles, users and topics that each stay null until
 * assigned.
 */
package com.dortavel.entity;

import com.dortavel.search.entity.SearchAdEntity;

import java.util.List;

/**
 * 搜索业务 list
 *
 */
public class SearchCircleContentEntity {

	public int Pagesize;

	public SearchAdEntity AdInfo;
	public List<com.dortavel.dongcircle.entity.DongDongCircleEntity> CircleList;
	public List<SearchUserEntity> UserList;
	public List<TopicSearchEntity> TopicList;
}
