/*
 * Holds one tag: a numeric id, a name and a type given as a string.
 */
package com.dortavel.circle.entity;

public class QuestionDetailsTagListEntity {
    public int TagId;
    public String TagName;
    public String TagType;
}
