/*
 * Name and id pair; ToutiaoFragment matches and orders entries by CategoryId.
 */
package com.dortavel.toutiao.entity;

public class CategoryPairEntity {

    public String CategoryName;
    public int CategoryId;
}
