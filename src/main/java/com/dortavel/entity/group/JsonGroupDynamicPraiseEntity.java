/*
 * Praise record with user name, ID and face, where PraiseTime is a String rather than a long.
 */
package com.dortavel.entity.group;

public class JsonGroupDynamicPraiseEntity {

    public String UserName;
    public String PraiseTime;
    public int UserId;
    public String UserFace;
}
