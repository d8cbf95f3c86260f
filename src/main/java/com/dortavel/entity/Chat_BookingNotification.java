package com.dortavel.entity;

/**
 * tipsType starts at 0, which is neither of the two listed values.
 */
public class Chat_BookingNotification {
    public String text;// string true
    public int tipsType;// int true 1:蓝色 2:红色
}
