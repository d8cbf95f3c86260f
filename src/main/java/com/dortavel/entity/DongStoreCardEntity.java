/*
 * Field-only profile card with contact, company, share data and counts.
 */
package com.dortavel.entity;

public class DongStoreCardEntity {
    public int UserId;
    public String NickName;
    public String Phone;
    public String UserFace;
    public String NeteaseId;
    public String Company;
    public String Area;
    public String ShareUrl;
    public ShareInfoEntity ShareInfo;   //分享内容
    public String Sign; //签名
    public int FansCount; // 粉丝数
    public int PublishCount; // 文章数
    /**
     * Boxed Boolean, so it can be null, and unboxing it then throws NullPointerException.
     */
    public Boolean IsVip;
    public boolean IsConcert;
}
