/*
 * Holds a short member record made up of id, name, face and role type.
 */
package com.dortavel.group.entity;

public class JsonGroupMemberInfoEntity {
    public int UserId;
    public String UserName;
    public String UserFace;
    public int RoleType;
}
