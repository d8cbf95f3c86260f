/*
 * Holds five boolean flags about an answer, plus Status and Message inherited from BaseEntity.
 */
package com.dortavel.circle.entity;

public class AnswerExtentionEntity extends BaseEntity {
    public boolean IsFollowed;
    public boolean IsPraise;
    public boolean IsOpposed;
    public boolean IsCollected;
    public boolean IsReward;
}
