/*
 * Generic category list root: each CategoryList entry holds a type name and child items of T.
 */
package com.dortavel.entity.search;

import java.util.List;

public class CategoryDataEntity<T> {
    public final static String TAG = "CategoryDataEntity";

    public List<CategoryListItemEntity<T>> CategoryList;

}
