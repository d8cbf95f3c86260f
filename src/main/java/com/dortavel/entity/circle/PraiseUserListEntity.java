/*
 * Holds a praising user's id, face and name, compared by UserId.
 */
package com.dortavel.entity.circle;

public class PraiseUserListEntity {
    public int UserId;
    public String UserFace;
    public String UserName;

    /**
     * Matches any PraiseUserListEntity with the same UserId and returns false for null or other
     * types, so list lookups ignore name and face.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof PraiseUserListEntity) {
            PraiseUserListEntity temp = (PraiseUserListEntity) o;
            return UserId == temp.UserId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return UserId;
    }
}
