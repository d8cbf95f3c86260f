/*
 * Holds a user reference whose identity is UserId alone.
 */
package com.dortavel.circle.entity;

public class PraiseUserListEntity {
    public int UserId;
    public String UserFace;
    public String UserName;

    @Override
    public boolean equals(Object o) {
        // The instanceof check also rejects null and admits subclasses, which then match by
        // UserId.
        if (!(o instanceof PraiseUserListEntity))
            return false;

        PraiseUserListEntity user = (PraiseUserListEntity) o;

        return this.UserId == user.UserId;
    }

    @Override
    public int hashCode() {
        return UserId;
    }
}
