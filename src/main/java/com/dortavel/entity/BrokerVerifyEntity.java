package com.dortavel.entity;

/**
 * Verification state; every status is a plain int, so unlisted codes are not rejected.
 */
public class BrokerVerifyEntity {
    public int IsValid;//是否通过
    public String IsValidStr; //通过描述，null不显示红点
    public int PhotoType;   //1认证错误，2证件过期，3审核中
    public String PhotoTypeStr; //描述
    public int ModifyNameStatus; //0未修改过，1审核中，2审核失败,3 审核成功
    public String ModifyNameStatusStr;   //描述
    public String CheckPassTips;
}
