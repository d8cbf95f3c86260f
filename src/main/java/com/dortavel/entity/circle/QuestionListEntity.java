/*
 * Holds one page of subjects and the page size.
 */
package com.dortavel.entity.circle;

import java.util.ArrayList;

public class QuestionListEntity {
	public int PageSize;
	public ArrayList<SubjectListEntity> List;
}
