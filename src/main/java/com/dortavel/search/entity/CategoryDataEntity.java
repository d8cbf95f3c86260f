/*
 * Wraps a list of categories whose children are of type T.
 */
package com.dortavel.search.entity;

import java.util.List;

public class CategoryDataEntity<T> {
    public static final String TAG = "CategoryDataEntity";

    public List<CategoryListItemEntity<T>> CategoryList;
}
