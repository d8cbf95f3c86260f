/*
 * Holds one user from a reward or praise list: AttentionEntityt's profile fields without
 * AttentionStatus, plus RewardNumber.
 */
package com.dortavel.circle.entity;

/**
 * 点赞打赏对象实体
 *
 */
public class RewardAndPraiseEntity {
    public String UserName;
    public int UserId;
    public String UserFace;
    public int RewardNumber;
    public int UserType;
    public String NeteaseId;
    public int FansCount;
    public String UserDesc;
    public boolean IsVip;
    public boolean IsTalent;
    public String JobText;
    public String TalentName;

    /**
     * Only the name and id are set, so the other fields stay 0, false or null.
     */
    public RewardAndPraiseEntity(String userName, int userId) {
        UserName = userName;
        UserId = userId;
    }
}
