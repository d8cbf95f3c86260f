/*
 * Results listed under one tag: the tag's name and id, subject items, community items and the page
 * size.
 */
package com.dortavel.search.entity;

import com.dortavel.circle.entity.SubjectListEntity;

import java.util.ArrayList;

public class SearchListByTagIdEntity {

    public String TagName;
    public ArrayList<SubjectListEntity> List;
    public ArrayList<SubjectListEntity> CommunityInfoList;
    public int TagId;
    public int PageSize;

}
