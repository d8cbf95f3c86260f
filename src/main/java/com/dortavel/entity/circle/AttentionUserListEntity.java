/*
 * Holds one user's id, name and face image for a user list.
 */
package com.dortavel.entity.circle;

public class AttentionUserListEntity {
    public String UserFace;
    public String UserName;
    public int UserId;
}
