/*
 * Holds a user's face, name and GroupNeteaseId string.
 */
package com.dortavel.entity.group;

/**
 * 群组中返回用户信息
 */
public class GroupUserInfoEntity {

    public String UserFace;
    public String UserName;
    public String GroupNeteaseId;
}
