/*
 * Holds one tag's id, name and type.
 */
package com.dortavel.entity.circle;

public class QuestionDetailsTagListEntity {
	public int TagId;
	public String TagName;
	public String TagType;
}
