/*
 * Results for one tag: its name and id, subject and community lists, and the page size.
 */
package com.dortavel.entity.search;

import com.dortavel.entity.circle.SubjectListEntity;

import java.util.ArrayList;

public class SearchListByTagIdEntity {
    public String TagName;
    public int TagId;
    public ArrayList<SubjectListEntity> List;
    public ArrayList<SubjectListEntity> CommunityInfoList;
    public int PageSize;
}
