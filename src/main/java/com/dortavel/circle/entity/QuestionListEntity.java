/*
 * Holds one page of SubjectListEntity items with its PageSize.
 */
package com.dortavel.circle.entity;

import java.util.ArrayList;

public class QuestionListEntity {
    public int PageSize;
    public ArrayList<SubjectListEntity> List;
}
