/*
 * Public-field holder for a followed friend's profile, group role fields and a selection flag.
 */
package com.dortavel.entity.group;

public class AllAtentionEntity {

    public String UserFace;
    public String FriendName;
    public String Pyszm;
    /**
     * 是否已加入该群
     */
    public boolean IsJoinedGroup;
    public boolean isSelected;
    public int FriendId;
    public String FriendUserDesc;
    public int FriendUserType;
    public int GroupUserType;
    public int GroupUserId;

    /**
     * Identity is FriendId alone, so entries with the same ID but different names or isSelected
     * count as equal; hashCode returns FriendId to match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AllAtentionEntity that = (AllAtentionEntity) o;

        return FriendId == that.FriendId;

    }

    @Override
    public int hashCode() {
        return FriendId;
    }
}
