/*
 * Holds one answer in a question's answer list: author, text, image urls, counts, praised flag and
 * whether more text exists.
 */
package com.dortavel.entity.circle;

import java.util.ArrayList;

public class QuestionDetailsAnswerListEntity {
	public String UserName;
	public String UserFace;
	public String Detail;
	public int UserId;
	public int AnswerId;
	public int QuestionId;
	public String PostTime;
	public int ReplyCount;
	public int PraiseCount;
	public boolean IsPraised;
	public ArrayList<String> ImageUrlList;
	public boolean HasMoreDetail;// 是否有更多文本
}
