/*
 * Holds one user profile with fan count, verification and talent flags.
 */
package com.dortavel.entity.circle;

public class DongkaTalentEntity {
    public int UserId;
    public String UserName;
    public String UserFace;
    public int FansCount;
    public boolean IsVip;
    public String NeteaseId;
    public int UserType;
    public String UserDesc;
    public boolean IsTalent;
}
