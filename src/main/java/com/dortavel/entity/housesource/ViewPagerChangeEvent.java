package com.dortavel.entity.housesource;

/**
 *改变视图
 */

public class ViewPagerChangeEvent {
}
