/*
 * Follower entry with id, type, photos, nickname, signature and follow status, all in public
 * fields.
 */
package com.dortavel.entity;

/**
 * 粉丝列表
 */
public class FansEntity {
    public int UserId;
    public int UserType;
    public String UserPhoto;
    public String NickName;
    public String Signature;
    public int ConcertStatus;//关注状态，0:已关注,1:未关注
    public String PhotoUrl;
}
