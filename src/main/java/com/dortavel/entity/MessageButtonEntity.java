/*
 * One message button: jump type, title, icon and link.
 */
package com.dortavel.entity;

public class MessageButtonEntity
{
    //1：区域发现；2：我的区域；3:本月排行
    public int JumpType;
    public String Title;
    public String Icon;
    public String Link;
}
