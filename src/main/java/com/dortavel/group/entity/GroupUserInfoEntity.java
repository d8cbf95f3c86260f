/*
 * Holds a group user's face, name and group chat id.
 */
package com.dortavel.group.entity;

public class GroupUserInfoEntity {
    public String UserFace;
    public String UserName;
    public String GroupNeteaseId;
}
