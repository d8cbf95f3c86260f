/*
 * Group category entry: a type name and its numeric TypeId, used as a TeamTypeItem child.
 */
package com.dortavel.entity.search;

public class CategoryListItemGroupEntity {
    public final static String TAG = "CategoryListItemHumanEntity";

    public String TypeName;
    public int TypeId;
}
