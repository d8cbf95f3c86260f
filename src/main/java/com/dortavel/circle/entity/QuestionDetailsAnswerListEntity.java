/*
 * Holds one answer in a question's list: author, text, time, praise state, image URLs, reply count
 * and a HasMoreDetail flag.
 */
package com.dortavel.circle.entity;

import java.util.ArrayList;

public class QuestionDetailsAnswerListEntity {
    public int AnswerId;
    public String UserFace;
    public int UserId;
    public String UserName;
    public int QuestionId;
    public boolean HasMoreDetail;
    public String Detail;
    public String PostTime;
    public int PraiseCount;
    public boolean IsPraised;
    public ArrayList<String> ImageUrlList;
    public int ReplyCount;
}
