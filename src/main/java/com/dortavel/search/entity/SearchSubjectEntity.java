/*
 * One page of subject search results, holding subject items and user items of the same type, plus
 * the page size.
 */
package com.dortavel.search.entity;

import com.dortavel.circle.entity.SubjectListEntity;

import java.util.ArrayList;

public class SearchSubjectEntity {

    public ArrayList<SubjectListEntity> SubjectList;
    public ArrayList<SubjectListEntity> UserList;
    public int PageSize;

}
