/*
 * Field-only rating summary with phone, star level, customer counts and a tag list.
 */
package com.dortavel.entity;

import java.util.ArrayList;

public class EvaluationEntity {
    public String NickName;
    public String UserFace;
    public String UserPhone;        //电话
    public int UserId;
    public int UserType;
    public int StarLevel;       // 总星级
    public int BookingHouseCount;   //客户数
    public int EvaluationCount;     //点评的客户数

    public ArrayList<Evaluation> Evaluation;
}
