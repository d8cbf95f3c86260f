/*
 * Holds four per-question flags and a tag list, plus Status and Message from BaseEntity.
 */
package com.dortavel.circle.entity;

import java.util.ArrayList;

public class QuestionExtentionEntity extends BaseEntity {
    public boolean IsFollowed;
    public boolean IsPraised;
    public boolean IsReward;
    public boolean IsCollected;
    public ArrayList<QuestionDetailsTagListEntity> TagList;
}
