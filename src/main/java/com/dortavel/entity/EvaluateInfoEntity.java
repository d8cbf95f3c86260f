/*
 * Field-only rating summary of one person: identity, star level, counts, and the tag list.
 */
package com.dortavel.entity;

import java.util.ArrayList;

/**
 * Description: 评论列表的评论信息及其已设置评论标签列表
 */

public class EvaluateInfoEntity {
    public String NickName;
    public String UserFace;
    public int UserId;
    public int UserType;
    public String TelePhoneNum;

    public int StarLevel;
    public int BookingHouseCount;
    public int EvaluationCount;

    /**
     * Stays null until set; its Evaluation items sort by Type.
     */
    public ArrayList<Evaluation> Evaluation;
}
