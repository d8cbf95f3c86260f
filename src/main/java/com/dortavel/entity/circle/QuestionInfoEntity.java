/*
 * Holds a question author's id, name, face and post time.
 */
package com.dortavel.entity.circle;

public class QuestionInfoEntity {
	public String PostTime;
	public int UserId;
	public String UserName;
	public String UserFace;
}
