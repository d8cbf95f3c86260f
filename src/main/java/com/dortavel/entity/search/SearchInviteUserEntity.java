/*
 * User row in a SearchInviteUser list: id, name and face image.
 */
package com.dortavel.entity.search;

public class SearchInviteUserEntity implements SearchInviteUser {
    public int UserId;
    public String UserName;
    public String UserFace;

}
