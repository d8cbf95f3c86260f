/*
 * Holds a user's profile fields, role, VIP and talent flags and a reward count as public fields,
 * with no logic of its own.
 */
package com.dortavel.entity.circle;

public class RewardAndPraiseEntity {

    public String UserFace;
    public String UserName;

    /**
     * Sets only the name and the ID; every other field stays at its Java default of null, false or
     * 0 until assigned.
     */
    public RewardAndPraiseEntity(String userName, int userId) {
        this.UserName = userName;
        this.UserId = userId;
    }

    public boolean IsVip;
    public boolean IsTalent;
    public String TalentName;
    public int RewardNumber;
    public int UserId; //用户ID
    public int UserType;   //用户角色
    public String JobText;   //职位
    public String UserDesc;    //用户描述
    public String NeteaseId;   //网易云信ID
    public int FansCount;  //粉丝数量
}
