/*
 * Holds a minimal user reference with only an id, a name and a face.
 */
package com.dortavel.circle.entity;

public class AttentionUserListEntity {
    public int UserId;
    public String UserName;
    public String UserFace;
}
