package com.dortavel.entity;

/**
 * 聊天记录实体
 *
 */
public class ChatsEntity {
    /**
     * 昵称
     */
    public String NickName = "匿名用户";
    /**
     * 聊天uid
     **/
    public String UID = "";
    /**
     * 会员Id
     **/
    public int UserId = 0;
    /**
     * 头像地址
     **/
    public String ImageHead = "";
    /**
     * 最后一条消息类型
     **/
    public int LastMsgType = 0;
    /**
     * 最后一条消息内容
     **/
    public String LastMsg = "";
    /**
     * 未读消息数目
     **/
    public int UnReadCount = 0;
    /**
     * 会员类型，本地为0，经纪人为1，东东客为2，（ 用户点击头像跳转时候用）
     */
    public int UserType = 0;
    /**
     * 最后一条消息时间
     **/
    public String Date = "";

}
