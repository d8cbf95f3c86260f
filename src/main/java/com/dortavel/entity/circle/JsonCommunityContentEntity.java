/*
 * Holds a page of subjects plus a separate list of top subjects.
 */
package com.dortavel.entity.circle;

import java.util.ArrayList;

public class JsonCommunityContentEntity {
    public int PageSize;
    public ArrayList<SubjectListEntity> List;
    public ArrayList<SubjectListEntity> TopList;
}
