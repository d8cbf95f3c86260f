/*
 * Holds two status codes plus an error status and a message.
 */
package com.dortavel.circle.entity;

public class ConcerendInfoEntity {
    public int ConcertStatus; // 1 达人 2 可申请
    public int AttentionStatus;//0：未关注，1：我已关注,2:相互关注
    public String errorMessage;
    public int errorStatus; //1 禁止关注
}
