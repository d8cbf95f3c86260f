/*
 * Base of home-feed items; each subclass reports its row kind as an ITEMTYPE ordinal.
 */
package com.dortavel.entity;

/**
 * Des:首页对象实体
 */
public abstract class HomeData {

    public enum ITEMTYPE
    {
        FUNCTIONS, AD, TITTLE, DEMEND, WENWEN, FORM,MORE //more加载更多
    }

    public abstract int getType();
}
