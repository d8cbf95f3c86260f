/*
 * Carries one user's profile fields plus a selection flag, with identity reduced to UserId.
 */
package com.dortavel.entity;

public class FreeExpertTFGListEntity
{
    public String UserFace;
    public int    UserId;
    public String UserName;
    public int    FansCount;
    public String UserDesc;
    public boolean IsVip;
    public String NeteaseId;
    public int UserType;
    public String TagName;
    public boolean IsTalent;
    public boolean IsJumpCircle;
    public boolean isSelected;

    @Override
    public boolean equals(Object o)
    {
        if ( this == o )
        {
            return true;
        }
        if ( o == null || getClass() != o.getClass() )
        {
            return false;
        }

        FreeExpertTFGListEntity that = (FreeExpertTFGListEntity) o;

        // Only UserId decides equality, so entries that differ in name or isSelected still match;
        // hashCode returns the same field to keep the two consistent.
        return UserId == that.UserId;
    }

    @Override
    public int hashCode()
    {
        return UserId;
    }
}
