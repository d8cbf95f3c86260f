/*
 * Holds one page of subjects split into TopList and List, plus PageSize.
 */
package com.dortavel.circle.entity;

import java.util.ArrayList;

public class JsonCommunityContentEntity {
    public int PageSize;
    public ArrayList<SubjectListEntity> TopList;
    public ArrayList<SubjectListEntity> List;
}
