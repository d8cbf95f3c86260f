/*
 * Holds one praise entry from JSON, with PraiseTime as a string.
 */
package com.dortavel.group.entity;

public class JsonGroupDynamicPraiseEntity {
    public String UserFace;
    public int UserId;
    public String UserName;
    public String PraiseTime;
}
