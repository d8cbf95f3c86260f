/*
 * Holds the author id, name, face and post time of a question.
 */
package com.dortavel.circle.entity;

public class QuestionInfoEntity {
    public int UserId;
    public String UserFace;
    public String UserName;
    public String PostTime;
}
