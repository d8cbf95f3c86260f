/*
 * Home-feed "load more" row, reported as the MORE type; moreType picks which list the row leads
 * to.
 */
package com.dortavel.entity;

/**
 * Des: 加载更多
 */
public class HomeDataMore extends HomeData {
    public enum More{
        DEMAND,//加载更多跳转去需求的入口
        WENWEN//加载更多跳转去更多的提问
    }
    public More moreType;

    @Override
    public int getType() {
        return ITEMTYPE.MORE.ordinal();
    }
}
