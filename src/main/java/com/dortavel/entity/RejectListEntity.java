/*
 * Describes one user in a reject list: profile name, face, description and job text, fan count,
 * type, VIP and talent flags, and NeteaseId.
 */
package com.dortavel.entity;

public class RejectListEntity {

    /**
     * IsVip : false
     * UserType : 3
     * FansCount : 1
     * UserDesc : ++
     */

    public boolean IsVip;
    public int UserType;
    public int FansCount;
    public String UserDesc;
    public String UserFace;
    public String UserName;
    public int UserId;
    public String NeteaseId;
    public boolean IsTalent;
    public String JobText;
    public String TalentName;
}
