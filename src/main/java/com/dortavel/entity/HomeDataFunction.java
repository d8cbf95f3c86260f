/*
 * Field-less home-feed item whose only role is to report the FUNCTIONS row type.
 */
package com.dortavel.entity;

/**
 * Des:首页头部功能布局
 */
public class HomeDataFunction extends HomeData {
    @Override
    public int getType() {
        return ITEMTYPE.FUNCTIONS.ordinal();
    }
}
