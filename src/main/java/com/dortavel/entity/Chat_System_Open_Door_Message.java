package com.dortavel.entity;

/**
 * The string fields with initializers start empty rather than null; text starts null.
 */
public class Chat_System_Open_Door_Message {
    public int userId;//               int true 开门经纪人ID
    public String nickName = "";//               string true 开门经纪人姓名
    public String userPhoto = "";//               string true 经纪人头像
    public String userPhone = "";//               string true 经纪人手机
    public int userType;//             int true 用户类型
    public String text;//               string true 界面显示的文字
    public String catchTips = "";//               string true 是否突击提醒 
}
