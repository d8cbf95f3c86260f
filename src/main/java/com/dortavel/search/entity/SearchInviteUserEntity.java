/*
 * A user in the invite list: an id, plus a display name and face image that the user row draws.
 */
package com.dortavel.search.entity;

public class SearchInviteUserEntity implements SearchInviteUser {
    public int UserId;
    public String UserName;
    public String UserFace;
}
