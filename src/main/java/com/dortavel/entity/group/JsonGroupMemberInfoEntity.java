/*
 * Minimal member record: name, role type, user ID and face.
 */
package com.dortavel.entity.group;

public class JsonGroupMemberInfoEntity {

    public String UserName;
    public int RoleType;
    public int UserId;
    public String UserFace;
}
