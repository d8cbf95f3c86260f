/*
 * Summary of one group activity, with enrollment state, times, address and group fields.
 */
package com.dortavel.entity.group;

public class GroupPromotionEntity {

    public int EnrollCount;
    public int ActivityStatus;
    public int GroupId;
    public boolean IsEnrolled;
    public int ActivityId;
    public long EndTime;
    public long BeginTime;
    public String ImageUrl;
    public String PublishTime;
    public int GroupUserId;
    public String Address;
    public boolean DeletePermissions;
    public String GroupName;
    public String Title;
    public String UserName;
    public String Detail;
    public boolean IsNeedPhone;

    /**
     * Equality and hashCode use ActivityId alone, so an updated copy with a new EnrollCount or
     * IsEnrolled still equals the old entry and is found by contains or indexOf.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupPromotionEntity that = (GroupPromotionEntity) o;

        return ActivityId == that.ActivityId;

    }

    @Override
    public int hashCode() {
        return ActivityId;
    }
}
