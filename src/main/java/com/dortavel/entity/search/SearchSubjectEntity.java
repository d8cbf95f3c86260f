/*
 * Page of subject search results, with separate user and subject lists that share one page size.
 */
package com.dortavel.entity.search;

import com.dortavel.entity.circle.SubjectListEntity;

import java.util.ArrayList;

public class SearchSubjectEntity {
    public int PageSize;
    public ArrayList<SubjectListEntity> UserList;
    public ArrayList<SubjectListEntity> SubjectList;
}
