/*
 * Holds a summary of a group activity for lists, with an identity based on the activity id.
 */
package com.dortavel.group.entity;

public class GroupPromotionEntity {
    public int GroupId;
    public String Address;
    public long BeginTime;
    public long EndTime;
    public String GroupName;
    public int ActivityId;
    public int GroupUserId;
    public String ImageUrl;
    public String UserName;
    public String Title;
    public String PublishTime;
    public int EnrollCount;
    public boolean IsEnrolled;
    public int ActivityStatus;
    public boolean IsNeedPhone;
    public String Detail;
    public boolean DeletePermissions;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        GroupPromotionEntity that = (GroupPromotionEntity) o;

        return ActivityId == that.ActivityId;

    }

    @Override
    public int hashCode() {
        return ActivityId;
    }
}
