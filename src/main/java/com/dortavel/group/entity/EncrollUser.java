/*
 * Describes one user enrolled in an activity, with an identity based on the user id.
 */
package com.dortavel.group.entity;

public class EncrollUser {
    public String UserFace;
    public boolean IsTalent;
    public String JobText;
    public String UserDesc;
    public String UserName;
    public boolean IsVip;
    public String NeteaseId;
    public String PhoneNumber;
    public String TalentName;
    public int ActivityId;
    public long EnrollTime;
    public int FansCount;
    public int UserId;
    public int UserType;
    public int EnrollId;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        EncrollUser that = (EncrollUser) o;

        return UserId == that.UserId;

    }

    @Override
    public int hashCode() {
        return UserId;
    }
}
