package com.dortavel.group.entity;

public class AllAtentionEntity {
    public int GroupUserId;
    public int GroupUserType;
    public String FriendName;
    public String Pyszm;
    public int FriendUserType;
    public boolean IsJoinedGroup;
    public String UserFace;
    public String FriendUserDesc;
    public int FriendId;
    public boolean isSelected;

    /**
     * Equality and hash use FriendId alone, so two entries for one friend match even when
     * isSelected differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        AllAtentionEntity that = (AllAtentionEntity) o;
        return FriendId == that.FriendId;
    }

    @Override
    public int hashCode() {
        return FriendId;
    }
}
