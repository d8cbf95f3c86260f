/*
 * Field-only record of one blocked entry, holding id, names, avatar, type and company with no
 * behavior.
 */
package com.dortavel.entity;

public class BlackEntity {
    /** 黑名单用户id */
    public int BlackUserId;
    /** 用户真实姓名 */
    public String FirstName;
    /** 用户昵称 */
    public String NickName;
    /** 用户头像 */
    public String PhotoUrl;
    /** 黑名单用户类型(1：用户;2：经纪人) */
    public int BlackUserType;
    /** 黑名单用户所属公司 */
    public String AgentBranchName;
}
