/*
 * Public-field pair linking a numeric category id to its display name.
 */
package com.dortavel.entity.toutiao;

public class CategoryPairEntity {
    public int CategoryId;
    public String CategoryName;
}
