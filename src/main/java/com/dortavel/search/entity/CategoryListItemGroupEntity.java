/*
 * A group category entry pairing its name with a numeric id.
 */
package com.dortavel.search.entity;

public class CategoryListItemGroupEntity {
    public static final String TAG = "CategoryListItemHumanEntity";

    public String TypeName;
    public int TypeId;
}
