package com.dortavel.entity;

//自定义消息推送
public class JsonPushEntity
{
    public String text;//文本信息
    public String localAccid;//发送的用户账号
    /**
     * Text rather than boolean, so its string value has to be compared.
     */
    public String isNeedNotice;//是否通知消息
    public String noticeText;//推送通知的文本
    public long sendDate;//发送时间

}
