package com.dortavel.entity;

//查看本月排行,以消息的形式弹出的按钮
public class MessageButtonEvent
{
}
