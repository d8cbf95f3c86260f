/*
 * Public-field holder for an enrolled user's profile, contact number and enrollment data.
 */
package com.dortavel.entity.group;

/**
 * 已报名用户
 */
public class EncrollUser {

    public String PhoneNumber;
    public String UserName;
    public String UserFace;
    public int ActivityId;
    public boolean IsTalent;
    public boolean IsVip;
    public int UserId;
    public int EnrollId;
    public String UserDesc;
    public String JobText;
    public String NeteaseId;
    public String TalentName;
    public int UserType;
    public int FansCount;
    public long EnrollTime;

    /**
     * Equality uses UserId only, so two enrollments by the same user with different EnrollId or
     * ActivityId are equal; hashCode returns UserId to stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EncrollUser that = (EncrollUser) o;

        return UserId == that.UserId;

    }

    @Override
    public int hashCode() {
        return UserId;
    }
}
