/*
 * Holds boolean follow, collect, oppose, praise and reward flags for an answer.
 */
package com.dortavel.entity.circle;

public class AnswerExtentionEntity extends BaseEntity{
    public boolean IsFollowed;
    public boolean IsCollected;
    public boolean IsOpposed;
    public boolean IsPraise;
    public boolean IsReward;
}
