/*
 * Paged wrapper in which T is the type of the whole List field, not of its elements.
 */
package com.dortavel.circle.entity;

/**
 * 点赞打赏实体
 *
 */
public class JsonRewardAndPraise <T>{
    public int PageSize;
    public T List;
}
