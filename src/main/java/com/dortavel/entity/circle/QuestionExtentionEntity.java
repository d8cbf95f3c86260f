/*
 * Holds a question's follow, collect, praise and reward flags and its tag list, plus inherited
 * Status and Message.
 */
package com.dortavel.entity.circle;

import java.util.ArrayList;

public class QuestionExtentionEntity extends BaseEntity {
    public boolean IsFollowed;
    public ArrayList<QuestionDetailsTagListEntity> TagList;
    public boolean IsCollected;
    public boolean IsPraised;
    public boolean IsReward;
}
