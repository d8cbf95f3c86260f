package com.dortavel.entity;

//经典房源列表相关计数广播
public class HandSourceCountEvent
{
}
