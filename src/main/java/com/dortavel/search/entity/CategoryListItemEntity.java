/*
 * A named category holding a list of child entries of type T.
 */
package com.dortavel.search.entity;

import java.util.List;

public class CategoryListItemEntity<T> {
    public static final String TAG = "CategoryListItemEntity";

    public String TypeName;
    public List<T> ChildTypeList;
}
